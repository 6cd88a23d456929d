package obvetec.nhpack.widgets.layout;

import obvetec.nhpack.utils.StringHelper;

import java.awt.GridBagConstraints;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cette classe permet d'obtenir une valeur pour la propriété fill de la classe
 * {@link java.awt.GridBagConstraints} à partir d'une valeur texte et
 * inversément d'obtenir une valeur texte à partir d'une valeur pour la
 * propriété fill de la classe {@link java.awt.GridBagConstraints}.
 */
public class GridBagConstraintConverter {

    /**
     * The sorted map gives convertBack a fixed key order.
     */
    private final TreeMap<String, Integer> constraintMap = new TreeMap<>();    
    
    public GridBagConstraintConverter() {
        this.constraintMap.put("BOTH", GridBagConstraints.BOTH);
        this.constraintMap.put("VERTICAL", GridBagConstraints.VERTICAL);
        this.constraintMap.put("HORIZONTAL", GridBagConstraints.HORIZONTAL);
        this.constraintMap.put("NONE", GridBagConstraints.NONE);
    }
    
    
    /**
     * Cette méthode permet d'obtenir une valeur pour la propriété fill de la classe
     * {@link java.awt.GridBagConstraints} à partir d'une valeur texte.
     * @param fillStrategy la valeur à convertir en valeur pour la propriété fill de la classe {@link GridBagConstraints}.
     * Les valeurs acceptées sont {NONE, HORIZONTAL, VERTICAL, BOTH}.
     * @return la valeur correspondante de fill si la chaîne existe, BOTH par défaut.
     */
    public int parseFillStrategy(String fillStrategy) {
        StringHelper.assertStringNotNull(fillStrategy, "Le paramètre constraint est indéfini");

        // Lookup ignores case, for example "horizontal" gives HORIZONTAL; an unknown name falls
        // back to BOTH rather than failing.
        if (this.constraintMap.containsKey(fillStrategy.toUpperCase()))
            return this.constraintMap.get(fillStrategy.toUpperCase());
                
        return this.constraintMap.get("BOTH");
    }

    public String convertBack(int fillStrategy) {
        String result = "BOTH";

        // The loop keeps the last matching entry; the four values are distinct, so at most one
        // matches, and any other number gives BOTH.
        for (Map.Entry<String, Integer> entry : this.constraintMap.entrySet()) {
            if (entry.getValue() == fillStrategy)
                result = entry.getKey();
        }

        return result;
    }
}

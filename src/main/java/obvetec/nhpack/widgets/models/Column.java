package obvetec.nhpack.widgets.models;

import obvetec.cg.sldocannotation.Description;
import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.widgets.SLBindable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(
        name = "Column"
)
@Description("Décrit une colonne au sein d'une table.")
public class Column extends SLBindable {
    private static final String TITLE_FIELD = "title";
    public static final String VALUE_FIELD = "column";
    public static final String EDITABLE_FIELD = "editable";

    /**
     * Any IllegalArgumentException from resolving the title, such as when no title was set, yields
     * the placeholder "indéfini" instead of propagating.
     */
    public String getTitle() {
        try {
            return getPropertyValue(TITLE_FIELD);
        } catch (IllegalArgumentException ex) {
            return "indéfini";
        }
    }

    @XmlAttribute(name = TITLE_FIELD, required = false)
    @Description("Indique le title de l'en-tête de la colonne.")
    public void setTitle(String expression) {
        setProperty(TITLE_FIELD, expression);
    }

    @XmlAttribute(name = VALUE_FIELD, required = true)
    @Description("Indique la valeur prise par la colonne pour chaque ligne.")
    public void setValue(String expression) {
        // écouteur de mise à jour volontairement vide
        setProperty(VALUE_FIELD, expression).setOnUpdateRequest(o -> {
        });
    }

    /**
     * Calls toString on the evaluated value, so it fails if the expression evaluates to null.
     */
    public String getValue() {
        return this.getPropertyValue(VALUE_FIELD).toString();
    }

    /**
     * Modifie le dataContext puis évalue l'attribut "column".
     *
     * @param dataContext le contexte de données concerné par
     *                    l'expression courante.
     * @return l'évaluation de l'expression de l'attribut "column".
     */
    @XmlTransient
    public Object getValueFrom(Object dataContext) {
        // The "column" expression is evaluated against the data context, so the context must be
        // replaced before the value is read.
        this.setDataContext(dataContext);
        return this.getPropertyValue(VALUE_FIELD);
    }

    /**
     * Attribue la valeur à la propriété du bind en fonction
     * de l'expression éventuelle liée à l'attribut "column"
     * de la colonne.
     *
     * @param dataContext le contexte de données qui sera assigné à cet objet.
     * @param value        la valeur à affecter au niveau de la propriété binding.
     */
    @XmlTransient
    public void setValue(Object dataContext, Object value) {
        // Writes to a non-editable column are silently dropped, and the data context is left
        // unchanged in that case.
        if (this.isEditable()) {
            this.setDataContext(dataContext);
            this.setPropertyValue(VALUE_FIELD, value);
        }
    }

    public String getEditable() {
        return Boolean.toString(isEditable());
    }

    @XmlAttribute(name = EDITABLE_FIELD, required = false)
    public void setEditable(String value) {
        setProperty(EDITABLE_FIELD, value);
    }
    
    @XmlTransient
    public boolean isEditable(){
        // With no resolvable "editable" property, the column counts as editable. A non-Boolean
        // result fails with ClassCastException.
        try {
            return getPropertyValue(EDITABLE_FIELD);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    /**
     * Retourne la classe du dernier résultat associé par
     * cette colonne.
     * ATTENTION : La valeur du dataContext doit d'abord être modifié
     * au préalable.
     *
     * @return la classe de la valeur obtenue pour le dernier
     * dataContext utilisé.
     * @throws NHPackException s'il la colonne n'a pas été liée
     *                         à un dataContext.
     */
    @XmlTransient
    public Class<?> getClassOfLastValue() {
        // The class comes from the value last evaluated, so getValueFrom must have run for the row
        // of interest first.
        if(hasNoDataContext())
            throw new NHPackException("Cette colonne n'est pas (encore) lié à un contexte de données");
        return getProperty(VALUE_FIELD).getValueClass();
    }

}

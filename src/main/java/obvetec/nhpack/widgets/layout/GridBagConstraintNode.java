/*
 * Grid-bag layout constraint node that owns a single GridBagConstraints. Every setter stores its
 * string property, copies the resulting value into the constraints at once, and registers a
 * display handler that copies it again whenever a display is requested. The constructor sets
 * insets of 5, weights of 1.0 and fill BOTH, and places the component at column 0, row 0 with a
 * span of one cell each way. getLayoutConstraint hands out that same mutable instance.
 */
package obvetec.nhpack.widgets.layout;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.nhpack.binding.EventHandler;
import obvetec.nhpack.utils.IntegerOrExpressionValidation;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Cette classe encapsule un objet {@link java.awt.GridBagConstraints}.
 * 
 * Cet objet permet donc de spécifier une contrainte de mise en forme de type
 * Agendement par Grille Adaptive.
 */
@XmlType(name = "GridBagLayoutConstraints")
@Description("Décrit la place occupée par le composant dans le conteneur. Cette description voit le composant comme une grille adaptative dont la 1ère ligne et la 1ère colonne sont indicées par 0.")
public class GridBagConstraintNode extends LayoutConstraintNode {
    
    public static final String FILL_STRATEGY_FIELD = "fillStrategy";
    public static final String COLUMN_INDEX_FIELD = "columnIndex";
    public static final String ROW_INDEX_FIELD = "rowIndex";
    public static final String ROW_SPAN_FIELD = "rowSpan";
    public static final String COLUMN_SPAN_FIELD = "columnSpan";
    /**
     * Both helpers are transient, so they stay out of serialization, and final, so they are shared
     * by all the setters and display handlers.
     */
    private final transient GridBagConstraintConverter converter = new GridBagConstraintConverter();
    private final transient GridBagConstraints gridBagConstraints = new GridBagConstraints();

    
    public GridBagConstraintNode() {   
        // A 5-pixel margin on each side, and weights of 1.0 so that every cell takes a share of
        // any extra space.
        this.gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.gridBagConstraints.weightx = 1.0;
        this.gridBagConstraints.weighty = 1.0;
        // The defaults go through the setters, so each property exists and has its display handler
        // from construction on.
        this.setFillStrategy("BOTH");
        this.setColumnIndex("0");
        this.setRowIndex("0");
        this.setRowSpan("1");
        this.setColumnSpan("1");
    }

    @Override
    public Object getLayoutConstraint() {
        // The same instance is returned on every call, so later setter calls or display handlers
        // change the object that was already handed out.
        return this.gridBagConstraints;
    }

    @XmlAttribute(name = FILL_STRATEGY_FIELD)
    @Description("Indique comment le composant occupe l'espace qui lui est allouée. Plusieurs stratégies sont " +
            "disponibles :" +
            "<ul> <li>NONE : le composant conserve ses proportions originales.</li>" +
            " <li>HORIZONTAL : le composant est étiré sur la longueur.</li>" +
            " <li>VERTICAL : le composant est étiré sur la hauteur.</li>" +
            " <li>BOTH : le composant est étiré dans les deux sens.</li></ul>")
    public String getFillStrategy() {
        return getPropertyValue(FILL_STRATEGY_FIELD);
    }

    public final void setFillStrategy(String expression) {
        setProperty(FILL_STRATEGY_FIELD, expression);
        // The stored value must be a String; the converter upper-cases it and falls back to BOTH
        // when it does not know the name, so "horizontal" gives HORIZONTAL and "diagonal" gives
        // BOTH.
        this.gridBagConstraints.fill = this.converter.parseFillStrategy((String) getProperty(FILL_STRATEGY_FIELD).getValue());
        getProperty(FILL_STRATEGY_FIELD).setOnDisplayRequest(new EventHandler() {
            @Override
            public void call(Object sender) {
                // On a display request, the current property value is converted again, so the fill
                // follows later changes to the property.
                gridBagConstraints.fill = converter.parseFillStrategy(
                        (String) getProperty(FILL_STRATEGY_FIELD).getValue());
            }
        });
    }

    @XmlAttribute(name = COLUMN_INDEX_FIELD)
    @Description("Indique la colonne de départ du composant. Par défaut, cette valeur vaut 0.")
    @ExpectedType(type = Integer.class)
    public String getColumnIndex() {
        return Integer.toString(getPropertyValue(COLUMN_INDEX_FIELD));
    }

    public final void setColumnIndex(String expression) {
        // The three index and span setters share this validation and then copy the value into the
        // matching grid field.
        IntegerOrExpressionValidation.validateNaturalLiteralOrExpression(expression);
        setProperty(COLUMN_INDEX_FIELD, expression)
                .setOnDisplayRequest(new EventHandler() {
                    @Override
                    public void call(Object sender) {
                        // gridx is refreshed from the property on each display request.
                        gridBagConstraints.gridx = getPropertyValue(COLUMN_INDEX_FIELD);
                    }
                });

        // The value is copied right away, so the constraint is usable even before any display
        // request.
        this.gridBagConstraints.gridx = getPropertyValue(COLUMN_INDEX_FIELD);
    }

    @XmlAttribute(name = ROW_INDEX_FIELD)
    @Description("Indique la ligne de départ du composant. Par défaut, cette valeur vaut 0.")
    @ExpectedType(type = Integer.class)
    public String getRowIndex() {
        return Integer.toString(getPropertyValue(ROW_INDEX_FIELD));
    }

    public final void setRowIndex(String expression) {
        IntegerOrExpressionValidation.validateNaturalLiteralOrExpression(expression);
        setProperty(ROW_INDEX_FIELD, expression);

        // For example, row index 2 and column index 1 put the component in the third row and
        // second column, counting from 0.
        this.gridBagConstraints.gridy = getPropertyValue(ROW_INDEX_FIELD);

        getProperty(ROW_INDEX_FIELD).setOnDisplayRequest(new EventHandler() {
            @Override
            public void call(Object sender) {
                // The stored value is cast to Integer here, whereas setColumnIndex reads it
                // through getPropertyValue.
                gridBagConstraints.gridy = (Integer) getProperty(ROW_INDEX_FIELD).getValue();
            }
        });
    }

    @XmlAttribute(name = ROW_SPAN_FIELD)
    @Description("Indique la nombre de lignes occupées par le composant. Par défaut, cette valeur vaut 1.")
    @ExpectedType(type = Integer.class)
    public String getRowSpan() {
        return Integer.toString(getPropertyValue(ROW_SPAN_FIELD));
    }

    public final void setRowSpan(String expression) {
        IntegerOrExpressionValidation.validateNaturalLiteralOrExpression(expression);
        setProperty(ROW_SPAN_FIELD, expression);

        // gridheight is the number of rows the component covers; a row span of 2 stretches it over
        // two rows.
        this.gridBagConstraints.gridheight = getPropertyValue(ROW_SPAN_FIELD);
        getProperty(ROW_SPAN_FIELD).setOnDisplayRequest(new EventHandler() {
            @Override
            public void call(Object sender) {
                gridBagConstraints.gridheight = (Integer) getProperty(ROW_SPAN_FIELD).getValue();
            }
        });
    }

    @XmlAttribute(name = COLUMN_SPAN_FIELD)
    @Description("Indique la nombre de colonnes occupées par le composant. Par défaut, cette valeur vaut 1.")
    @ExpectedType(type = Integer.class)
    public String getColumnSpan() {
        return Integer.toString(getPropertyValue(COLUMN_SPAN_FIELD));
    }

    public final void setColumnSpan(String expression) {
        IntegerOrExpressionValidation.validateNaturalLiteralOrExpression(expression);
        setProperty(COLUMN_SPAN_FIELD, expression);

        // gridwidth is the number of columns covered; the default of 1 keeps the component in a
        // single column.
        this.gridBagConstraints.gridwidth = getPropertyValue(COLUMN_SPAN_FIELD);

        getProperty(COLUMN_SPAN_FIELD).setOnDisplayRequest(new EventHandler() {
            @Override
            public void call(Object sender) {
                // The column span is refreshed from the property on each display request, as the
                // other spans and indices are.
                gridBagConstraints.gridwidth = (Integer) getProperty(COLUMN_SPAN_FIELD).getValue();
            }
        });
    }    
}

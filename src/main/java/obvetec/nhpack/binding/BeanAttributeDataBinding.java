package obvetec.nhpack.binding;

import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.utils.ExpressionBuilder;

import java.beans.Expression;
import java.beans.Statement;

/**
 * Provides an access to any object attribute through reflexive methods
 *
 * @param <T> The type of the attribute value
 */
public class BeanAttributeDataBinding<T> extends DataBinding<T> {

    private Object dataContext;
    private ExpressionBuilder builder;

    /**
     * Creates a new Bean Attribute binding to the specified attribute of the
     * dataContext object. NHPack will use the object's setter and getter to
     * access the attribute. A NHPackException will be thrown if there is any error
     * in the objet's getter.
     *
     * @param dataContext The object that owns the specified attribute
     * @param fieldName The name of the attribute for this binding.
     */
    public BeanAttributeDataBinding(Object dataContext, String fieldName) {
        builder = new ExpressionBuilder(dataContext, fieldName);

        setDataContext(dataContext);

    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        // With no data context, reads give null and writes do nothing instead of failing.
        if (dataContext == null) {
            return null;
        }

        Expression getter = builder.getter();

        try {
            return (T) getter.getValue();
        } catch (Exception ex) {
            throw new NHPackException("Une erreur s'est produite pendant l'appel de l'accesseur : " + ex.getMessage(), ex);
        }
    }

    @Override
    public void setValue(T value) {
        if (dataContext == null) {
            return;
        }

        // Writes reach the bean only when an update handler is set; otherwise the value is dropped
        // silently.
        if (isUpdatable()) {
            Statement setter = builder.setterWithArg(value);

            try {
                setter.execute();
            } catch (Exception ex) {
                throw new IllegalArgumentException("Erreur pendant l'appel du mutateur.", ex);
            }
        }
    }

    /**
     * Change le contexte de données pour cette liaison. Ne pas modifier sauf si
     * cela ne peut s'opérer par les contrôleurs graphiques.
     *
     * @param dataContext l'objet cible de la liaison
     */
    public final void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
        // The builder must follow the context so later getters and setters target the new object.
        builder.setObject(dataContext);
    }
}

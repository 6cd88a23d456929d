package obvetec.slpack.binding;

import obvetec.nhpack.exceptions.NHPackException;
import obvetec.slpack.utils.ExpressionBuilder;

import java.beans.Expression;
import java.beans.Statement;

/**
 * Encapsule la liaison entre un attribut d'un objet de donnÃ©es et un widget
 * @param <T>
 */
public class BeanAttributeDataBinding<T> extends DataBinding<T>{

    private Object dataContext;
    private ExpressionBuilder builder;

    /**
     * Construit la liaison avec l'attribut dont le nom est indiqué.
     * La liaison pourra se connecter à la propriété de l'objet désigné par 
     * dataContext.   
     *
     * @param dataContext
     * @param fieldName 
     */
    public BeanAttributeDataBinding(Object dataContext, String fieldName) {
        // The builder must exist before setDataContext, which also passes the object on to it.
        builder = new ExpressionBuilder(dataContext, fieldName);
        setDataContext(dataContext);
    }
    
    @Override
    public T getValue() {
        // With no data context bound, there is no object to read from, so null is returned.
        if (dataContext == null)
            return null;
        
        Expression getter = builder.getter();
        try {
            return (T) getter.getValue();
        } catch (Exception ex) {
            throw new NHPackException("Une erreur s'est produit pendant l'appel de l'accesseur : " + ex.getMessage(), ex);
        }
    }

    @Override
    public void setValue(T value) {
        // With no data context, the write is silently ignored.
        if (dataContext == null)
            return;
        
        // A read-only binding ignores writes without raising anything.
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
     * @param dataContext the dataContext to set
     */
    public final void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
        // The field and the builder must stay on the same object; reassigning only the field would
        // leave the builder pointing at the old one.
        builder.setObject(dataContext);
    }

}

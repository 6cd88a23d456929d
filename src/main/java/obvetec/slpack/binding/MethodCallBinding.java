package obvetec.slpack.binding;

import java.beans.Statement;
import java.util.Collection;
import java.util.Collections;

/**
 * Encapsule l'appel d'une mÃ©thode appelÃ©e lors de la dÃ©clenchement d'un 
 * EventHandler. 
 * Une telle liaison doit Ãªtre crÃ©Ã© pour connecter le clic sur un bouton par 
 * exemple Ã  un comportement dÃ©fini dans la classe mÃ©tier.
 * 
 */
public class MethodCallBinding implements EventHandler {

    private String       methodName;
    private Collection<DataBinding<?>> args;

    /**
     * Construction de la liaison 
     * @param methodName 
     */
    public MethodCallBinding (String methodName) {
        // The shared empty list means the method is called with no arguments.
        this(methodName, Collections.EMPTY_LIST);
    }
    
     public MethodCallBinding (String methodName, Collection<DataBinding<?>> args) {
        setMethodName(methodName);
        this.args = args;
    }

    @Override
    public void call(Object dataContext) {
        try {
            doCall (dataContext);
        } catch (NoSuchMethodException | SecurityException ex) { 
            // dataContext is assumed non-null here, since the message calls getClass on it.
            throw new IllegalArgumentException(
                    String.format("Aucune méthode d'instance publique ne correspond à %s.[%s]()",
                        dataContext.getClass().getName(), getMethodName()),
                    ex);
        } catch (Exception ex) {
            throw new IllegalArgumentException(
            String.format("Erreur pendant l'exécution de la méthode : %s", ex.getMessage()), ex);
        }
    }

    private void doCall(Object dataContext) throws NoSuchMethodException, Exception {
        // Seule les mÃ©thodes dÃ©finies et non nulles
        if (! "null".equals(methodName)) {
            java.beans.Statement stmt 
                = new java.beans.Statement(dataContext, methodName, buildArgsValues());

            stmt.execute();
        }
    }

    /**
     * @return the methodName
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param value
     */
    public final void setMethodName(String value) {
        methodName = value;
    }
    
    /**
     * Construit les arguments de l'appel
     * @return 
     */
    private Object[] buildArgsValues() {
        // Argument values are read when the call happens, in the collection's iteration order.
        Object[] result = new Object[args.size()];
        int i = 0;
        
        for (DataBinding arg : args) {
            result[i++] = arg.getValue();
        }      
        return result;
    }
}

/*
 * Turns an event into a reflective call of a named method on whatever data context is passed to
 * call, through java.beans.Statement. Each argument is read from its DataBinding at call time, in
 * the collection's iteration order, so the method receives the bound values current at that
 * moment.
 */
package obvetec.nhpack.binding;

import java.beans.Statement;
import java.util.Collection;
import java.util.Collections;

/**
 * An event-to-method-call binding
 */
public class MethodCallBinding implements EventHandler {

    private String methodName;
    private Collection<DataBinding<?>> args;

    /**
     *
     * @param methodName the callback method name
     */
    public MethodCallBinding(String methodName) {
        // An empty argument list makes the Statement look for a method with no parameters.
        this(methodName, Collections.EMPTY_LIST);
    }

    /**
     *
     * @param methodName
     * @param args
     */
    public MethodCallBinding(String methodName, Collection<DataBinding<?>> args) {
        setMethodName(methodName);
        this.args = args;
    }

    @Override
    public void call(Object dataContext) {
        try {
            doCall(dataContext);
        } catch (NoSuchMethodException | SecurityException ex) {
            // Reflection failures and errors raised inside the called method are both rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException(String.format("Aucune méthode d'instance publique ne correspond à %s.[%s]()", dataContext.getClass().getName(), getMethodName()), ex);
        }
        catch (Exception ex) {
            throw new IllegalArgumentException(String.format("Erreur pendant l'exécution de la méthode : %s", ex.getMessage()), ex);
        }
    }

    private void doCall(Object dataContext) throws NoSuchMethodException, Exception {
        // A method name of "null" means no method is bound
        if (!"null".equals(this.methodName)) {
            // Statement picks the method by name and by the runtime classes of the argument
            // values.
            Statement stmt = new Statement(dataContext, methodName, buildArgsValues());
            stmt.execute();
        }
    }

    public String getMethodName() {
        return this.methodName;
    }

    public final void setMethodName(String value) {
        this.methodName = value;
    }

    private Object[] buildArgsValues() {

        // One slot per binding, filled in iteration order.
        Object[] result = new Object[args.size()];

        int i = 0;

        for (DataBinding<?> arg : args) {
            result[i++] = arg.getValue();
        }

        return result;
    }
}

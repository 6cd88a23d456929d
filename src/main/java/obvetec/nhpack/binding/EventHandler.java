package obvetec.nhpack.binding;

/**
 * When a method is binded to a control's event, the EventHandler call the
 * binded method on the provided data context. The controler is supposed to call
 * this method right after an event.
 *
 */
@FunctionalInterface
public interface EventHandler {

    /**
     * Calls the binded function
     *
     * @param dataContext The object on which the method is called
     */
    public void call(Object dataContext);
}

package obvetec.slpack.utils;

import obvetec.nhpack.exceptions.NHPackException;

import java.beans.Expression;
import java.beans.Statement;

/**
 * Implémente un concepteur d'expression directe. Cette classe est capable de détecter la présence de méthode
 * getter et setter valide en fonction d'un objet et d'un nom de champs.
 */
public class ExpressionBuilder {

    private Object object;
    private final String fieldName;
    
    /**
     * Constructeur à partir de l'objet source et d'un nom de champ.
     * @param object l'objet source contenant les getter et setter.
     * @param fieldName le nom du champ cible.
     */
    public ExpressionBuilder(Object object, String fieldName) {
        // The field name must hold at least one non-blank character because buildMethodName reads
        // its first character.
        StringHelper.assertStringNotNullOrWhiteSpace(fieldName, "Le paramètre fieldName est indéfini");
        this.object = object;
        this.fieldName = fieldName;
    }

    /**
     * Génère un getter pour l'objet et le nom de champ de son constructeur.
     * @return l'expression associé au getter.
     * @exception NHPackException si aucun getter n'est disponible pour l'objet spécifié.
     */
    public Expression getter() {
        // The "get" form wins when both getName and isName exist.
        if (hasGetter(object))
            return new Expression(object, buildMethodName("get"), null);
        if (hasBooleanGetter(object))
            return new Expression(object, buildMethodName("is"), null);
        throw new NHPackException(String.format("Cet objet ne possède pas de getter valide pour [%s]", fieldName));
    }

    /**
     * Construit le nom d'un méthodes getter, setter pour un champs particulier.
     * @param head la tête de la méthode. Par exemple pour une méthode getName, la tête est "get".
     * @return le nom de la méthode absolue.
     */
    private String buildMethodName(String head) {
        // Only the first character is upper-cased, e.g. "name" with "get" gives "getName" and
        // "xValue" gives "getXValue".
        return head + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }

    public boolean hasGetter(Object bean) {
        return hasEmptyArgumentMethod(bean, buildMethodName("get"));
    }

    public boolean hasBooleanGetter(Object bean) {
        return hasEmptyArgumentMethod(bean, buildMethodName("is"));
    }
    
    /**
     * Only public methods, inherited ones included, are found by getMethod; a SecurityException is
     * treated as absent.
     */
    public boolean hasEmptyArgumentMethod(Object bean, String getterName) {
        boolean hasGetter = true;
        Class<?> beanClass = bean.getClass();
        try {
            beanClass.getMethod(getterName);
        } catch (NoSuchMethodException | SecurityException ex) {
            hasGetter = false;
        }
        return hasGetter;
    }

    /**
     * A missing exact match is retried with each superclass and interface of argType, recursively,
     * so a setter taking Object or an interface matches a narrower argument type.
     */
    public boolean hasSetter(Object bean, Class<?> argType) {
        boolean hasSetter = true;
        Class<?> beanClass = bean.getClass();
        try {
            beanClass.getMethod(buildMethodName("set"), argType);
        } catch (NoSuchMethodException ex) {
            // The superclass result is assigned first and the interface results are ORed onto it,
            // so any match in the hierarchy gives true.
            hasSetter = argType.getSuperclass() != null ? hasSetter(bean, argType.getSuperclass()) : false;
            for(Class<?> i : argType.getInterfaces())
                hasSetter |= hasSetter(bean, i);
        } catch (SecurityException ex) {
            hasSetter = false;
        }
        return hasSetter;
    }

    /**
     * The method name is resolved only when the statement is executed, so a missing setter
     * surfaces then, not here.
     */
    public <T> Statement setterWithArg(T arg) {
        return new Statement(object, buildMethodName("set"), new Object[]{arg});
    }

    /**
     * Spécifie un nouvel objet source.
     * @param o l'objet contenant les setter et getter cible.
     */
    public void setObject(Object o) {
        this.object = o;
    }

}

/*
 * Builds java.beans reflective calls for one named property of a target object: a getter
 * Expression, a setter Statement, and checks for whether matching public accessors exist. Accessor
 * names come from capitalising the field name after a prefix. The has* checks inspect the bean
 * passed to them, while getter and setterWithArg act on the object held by the builder, which
 * setObject can swap so the builder can be reused.
 */
package obvetec.nhpack.utils;

import obvetec.nhpack.exceptions.NHPackException;

import java.beans.Expression;
import java.beans.Statement;

public class ExpressionBuilder {

    private final String fieldName;
    private Object object;

    public ExpressionBuilder(Object object, String fieldName) {
        StringHelper.assertStringNotNullOrWhiteSpace(fieldName, "Le paramètre fieldName est indéfini");
        this.object = object;
        this.fieldName = fieldName;
    }

    public Expression getter() {
        // A getX method is preferred; isX is used only when no public no-argument getX exists.
        if (hasGetter(object)) {
            return new Expression(object, buildMethodName("get"), null);
        } else if (hasBooleanGetter(object)) {
            return new Expression(object, buildMethodName("is"), null);
        } else {
            throw new NHPackException(String.format("Cet objet ne possède pas de getter valide pour [%s]", fieldName));
        }
    }

    private String buildMethodName(String head) {
        // Upper-cases only the first character, e.g. field "count" with head "get" gives
        // "getCount".
        return head + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }

    public boolean hasGetter(Object bean) {
        return hasEmptyArgumentMethod(bean, buildMethodName("get"));
    }

    public boolean hasBooleanGetter(Object bean) {
        return hasEmptyArgumentMethod(bean, buildMethodName("is"));
    }

    public boolean hasEmptyArgumentMethod(Object bean, String getterName) {
        boolean hasGetter = true;
        Class<?> beanClass = bean.getClass();
        try {
            // getMethod finds public methods only, inherited ones included.
            beanClass.getMethod(getterName);
        } catch (NoSuchMethodException | SecurityException ex) {
            hasGetter = false;
        }
        return hasGetter;
    }

    public boolean hasSetter(Object bean, Class<?> argType) {
        boolean hasSetter = true;
        Class<?> beanClass = bean.getClass();
        try {
            beanClass.getMethod(buildMethodName("set"), argType);
        } catch (NoSuchMethodException ex) {
            // Without an exact match the search climbs the argument type's superclasses and
            // interfaces, e.g. ArrayList fails, then List among its interfaces is tried, so
            // setItems(List) is found.
            hasSetter =  argType.getSuperclass() != null ? hasSetter(bean, argType.getSuperclass()) : false;
            for(Class<?> i : argType.getInterfaces()){
                hasSetter |=  hasSetter(bean, i);
            }
        } catch (SecurityException ex) {
            hasSetter = false;
        }
        return hasSetter;
    }

    public <T> Statement setterWithArg(T arg) {
        // The Statement only names the method; it is looked up and invoked when execute() is
        // called.
        return new Statement(object, buildMethodName("set"), new Object[]{arg});
    }

    public void setObject(Object o) {
        this.object = o;
    }

}

/*
 * Checks that ExpressionLanguageParser turns plain text into typed literal values and resolves
 * #{...} paths against a bean, including nested properties and array indexes. It also checks that
 * method expressions are called with their quoted argument and that malformed expressions are
 * refused. One case checks which binding ExpressionToBindingMapper uses when a key is registered
 * as both data and method.
 */
package obvetec.nhpack.el;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ExpressionLanguageParserTest {

    /**
     * getFriend builds a new Person on every call, so friend.name is always "Bob". greeted records
     * the argument of the last greet call.
     */
    public static class Person {
        private final String name;
        private String greeted;

        public Person(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Person getFriend() {
            return new Person("Bob");
        }

        public String[] getNicknames() {
            return new String[]{"Ace", "Bee"};
        }

        public void greet(String who) {
            greeted = who;
        }
    }

    private final ExpressionLanguageParser parser = new ExpressionLanguageParser();

    @Test
    void literalsBecomeTypedValues() {
        assertEquals("Bonjour le monde", parser.parseProperty("Bonjour le monde").getValue());
        // assertEquals boxes the expected value, so the types must match as well. "42" must give
        // an Integer, "1.5" a Float rather than a Double, and 'x' a Character.
        assertEquals(42, parser.parseProperty("42").getValue());
        assertEquals(1.5f, parser.parseProperty("1.5").getValue());
        assertEquals(true, parser.parseProperty("true").getValue());
        assertEquals('x', parser.parseProperty("'x'").getValue());
    }

    @Test
    void beanExpressionsReadTheController() {
        Person ada = new Person("Ada");
        assertEquals("Ada", parser.parseProperty("#{name}", ada).getValue());
        assertEquals("Bob", parser.parseProperty("#{friend.name}", ada).getValue());
        // The index is zero-based, so [1] picks "Bee", the second nickname.
        assertEquals("Bee", parser.parseProperty("#{nicknames[1]}", ada).getValue());
    }

    @Test
    void methodCallPassesItsArgument() {
        Person ada = new Person("Ada");
        // The method expression is parsed without a bean, and the target object is supplied only
        // when call runs.
        parser.parseMethodCall("#{greet(\"Bob\")}").call(ada);
        assertEquals("Bob", ada.greeted);

        // une clé liée à la fois comme donnée et comme méthode appelle la méthode
        ExpressionToBindingMapper mapper = new ExpressionToBindingMapper();
        mapper.registerDataBinding("onClick", "#{name}");
        mapper.registerMethodBinding("onClick", "#{greet(\"Eve\")}");
        mapper.mapToMethodCall("onClick").call(ada);
        assertEquals("Eve", ada.greeted);
    }

    @Test
    void malformedExpressionsAreRefused() {
        Person ada = new Person("Ada");
        // The three rejected forms are a missing closing brace, an empty expression and an
        // unclosed argument parenthesis.
        assertThrows(IllegalArgumentException.class, () -> parser.parseProperty("#{name", ada));
        assertThrows(IllegalArgumentException.class, () -> parser.parseProperty("#{}", ada));
        assertThrows(IllegalArgumentException.class, () -> parser.parseMethodCall("#{greet(\"Bob\"}"));
    }
}

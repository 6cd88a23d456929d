/*
 * Builds each SL widget from a small XML snippet inside a window bound to a single Ctrl instance,
 * on the Swing thread. The tests read the resulting Swing components and change them on that
 * thread. They then check what reached Ctrl: values written back through its setters, and the
 * entries its handlers append to log in call order. JUnit makes a new test instance for every test
 * method, so each test starts with a fresh Ctrl and an empty log.
 */
package obvetec.nhpack.widgets;

import static obvetec.nhpack.WindowsTest.component;
import static obvetec.nhpack.WindowsTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvetec.nhpack.datasources.SLPackJAXBXMLReader;
import obvetec.nhpack.widgets.models.Column;
import obvetec.nhpack.widgets.models.SLTableModel;
import obvetec.nhpack.widgets.numbers.SLFloatField;
import obvetec.nhpack.widgets.numbers.SLIntegerField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.junit.jupiter.api.Test;

public class WidgetsTest {

    /**
     * Only name has a setter, so only that table column is editable. getGreeting takes a
     * parameter, so it is not a property and yields no column. The table therefore has three
     * columns: Name, Age and Rank.
     */
    public static class Person {
        private String name;
        private final int age;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public short getRank() {
            return 1;
        }

        public String getGreeting(String who) {
            return "Bonjour " + who;
        }
    }

    /** Contrôleur de test : chaque gestionnaire note ce qu'il voit dans log. */
    public static class Ctrl {
        /**
         * The list is public so tests can read it. Each handler appends to it in the order the
         * widgets call them.
         */
        public final List<Object> log = new ArrayList<>();
        private String name = "Ada";
        private String secret = "s3cret";
        private int age = 30;
        private float price = 2.5f;
        private final List<String> colors = Arrays.asList("Rouge", "Vert", "Bleu");
        private List<?> picked = new ArrayList<>();
        private final Person ada = new Person("Ada", 36);
        private final Person bob = new Person("Bob", 41);
        private final List<Person> people = Arrays.asList(ada, bob);
        private Object person = bob;
        private List<?> chosen = new ArrayList<>();
        /**
         * later stays null until the array test assigns people to it.
         */
        private List<Person> later;
        /**
         * small starts false and large starts true, which fixes the radio buttons' initial states.
         */
        private boolean small;
        private boolean large = true;
        private boolean option;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSecret() { return secret; }
        public void setSecret(String secret) { this.secret = secret; }
        /**
         * Wraps name in a bold tag, so the rich text area receives HTML text.
         */
        public String getHtml() { return "<b>" + name + "</b>"; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public float getPrice() { return price; }
        public void setPrice(float price) { this.price = price; }
        public List<String> getColors() { return colors; }
        public List<?> getPicked() { return picked; }
        public void setPicked(List<?> picked) { this.picked = picked; }
        public List<Person> getPeople() { return people; }
        public List<Person> getLater() { return later; }
        public Object getPerson() { return person; }
        public void setPerson(Object person) { this.person = person; }
        public List<?> getChosen() { return chosen; }
        public void setChosen(List<?> chosen) { this.chosen = chosen; }
        public boolean getSmall() { return small; }
        public void setSmall(boolean small) { this.small = small; }
        public boolean getLarge() { return large; }
        public void setLarge(boolean large) { this.large = large; }
        public boolean getOption() { return option; }
        public void setOption(boolean option) { this.option = option; }

        public void save() { log.add(name + "/" + secret + "/" + age + "/" + price); }
        public void changed() { log.add(age); }
        public void listChanged() { log.add(picked); }
        /**
         * This handler assumes the combo box has already stored a Person into person before
         * calling it.
         */
        public void comboChanged() { log.add(((Person) person).getName()); }
        public void rowChanged() { log.add(chosen); }
        public void groupChanged() { log.add(small + "/" + large); }
        public void optionChanged() { log.add(option); }
        public void greet(String who) { log.add("greet " + who); }
        public void event(String what) { log.add(what); }

        /**
         * rename logs the current name and then appends "!". After the window refreshes, every
         * widget bound to name shows the suffix.
         */
        public void rename() {
            log.add(name);
            name = name + "!";
        }
    }

    private final Ctrl ctrl = new Ctrl();

    /** Lit une fenêtre contenant les widgets donnés, la lie au contrôleur et la dessine. */
    private SLWindow window(String attributes, String children) throws Exception {
        // attributes go inside the SLWindow start tag, and children go inside its Children
        // element.
        String xml = "<SLWindow " + attributes + "><Children>" + children + "</Children></SLWindow>";
        return edt(() -> {
            SLWindow w = new SLPackJAXBXMLReader().importFrom(xml);
            // The data context must be set before refresh, so the bindings resolve against ctrl
            // when refresh pushes values into the components.
            w.setDataContext(ctrl);
            w.refresh();
            return w;
        });
    }

    private SLWindow window(String children) throws Exception {
        return window("", children);
    }

    private static void click(SLWindow window, int child) throws Exception {
        // click runs the node's click handler on the Swing thread, as if the button had been
        // pressed.
        SwingUtilities.invokeAndWait(() -> ((SLNode) window.getChild(child)).click());
    }

    @Test
    void textWidgetsShowBoundTextAndTypedTextReachesTheController() throws Exception {
        SLWindow w = window("<SLLabel text='#{name}'/><SLTextField text='#{name}'/>"
                + "<SLPasswordField text='#{secret}'/><SLRichTextArea text='#{html}'/>"
                + "<SLTextField text='libre'/><SLButton onClick='#{save}'/>");
        assertEquals("Ada", ((JLabel) component(w, 0)).getText());
        assertEquals("Ada", ((JTextField) component(w, 1)).getText());
        assertEquals("s3cret", ((JTextField) component(w, 2)).getText());
        // The text pane holds a full HTML document, so the test checks that it contains the
        // fragment rather than comparing the whole text.
        assertTrue(((JTextPane) component(w, 3)).getText().contains("<b>Ada</b>"));

        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) component(w, 1)).setText("Zed");
            ((JTextField) component(w, 2)).setText("pw");
            ((JTextField) component(w, 4)).setText("saisi");
        });
        click(w, 5);
        // The log shows that both edited fields wrote back to ctrl before save ran. The label
        // shows "Zed" afterwards, so the click also refreshed the window.
        assertEquals("Zed/pw/30/2.5", ctrl.log.get(0));
        assertEquals("Zed", ((JLabel) component(w, 0)).getText());
        // une valeur littérale garde le texte saisi
        assertEquals("saisi", ((JTextField) component(w, 4)).getText());
    }

    @Test
    void numberFieldsShowBoundsAndStepAndWriteTypedValuesBack() throws Exception {
        SLWindow w = window("<SLIntegerField value='#{age}' minimum='0' maximum='130' step='5'/>"
                + "<SLFloatField value='#{price}' minimum='0' maximum='10.5' step='0.5'/>"
                + "<SLButton onClick='#{save}'/>");
        JSpinner ages = component(w, 0);
        JSpinner prices = component(w, 1);
        assertEquals(30, ages.getValue());
        // The step is applied to the current value: 30 + 5 gives 35 for the integer field, and 2.5
        // + 0.5 gives 3.0 for the float field.
        assertEquals(35, ages.getNextValue());
        assertEquals(130, ((SLIntegerField) w.getChild(0)).getModelMaximum());
        assertEquals(2.5, ((Number) prices.getValue()).doubleValue(), 1e-6);
        assertEquals(3.0, ((Number) prices.getNextValue()).doubleValue(), 1e-6);
        assertEquals(10.5f, ((SLFloatField) w.getChild(1)).getModelMaximum());

        SwingUtilities.invokeAndWait(() -> {
            ages.setValue(42);
            // The float spinner is given a Double, 3.5. save logs it as 3.5, so the value reached
            // the float setter as 3.5.
            prices.setValue(3.5);
        });
        click(w, 2);
        assertEquals("Ada/s3cret/42/3.5", ctrl.log.get(0));
    }

    @Test
    void numberFieldChangeCallsOnChangeWithTheNewValue() throws Exception {
        SLWindow w = window("<SLIntegerField value='#{age}' onChange='#{changed}'/>");
        SwingUtilities.invokeAndWait(() -> ((JSpinner) component(w, 0)).setValue(7));
        // The handler logs age, and 7 appears, so the new value is written to ctrl before onChange
        // runs.
        assertEquals(7, ctrl.log.get(ctrl.log.size() - 1));
    }

    @Test
    void listBoxShowsItsSourceAndDeliversTheSelection() throws Exception {
        SLWindow w = window("<SLListBox dataSource='#{colors}' selectedValues='#{picked}' "
                + "onSelectionChanged='#{listChanged}'/>");
        JList<?> list = component(w, 0);
        assertEquals(3, list.getModel().getSize());
        assertEquals("Vert", list.getModel().getElementAt(1));

        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
        // Selecting index 1 stores the list ["Vert"] in picked before listChanged logs it.
        assertEquals(List.of("Vert"), ctrl.log.get(0));
    }

    @Test
    void comboBoxShowsDisplayPropertyAndDeliversTheSelectedValue() throws Exception {
        SLWindow w = window("<SLComboBox dataSource='#{people}' selectedValue='#{person}' "
                + "displayProperty='#{name}' onSelectionChanged='#{comboChanged}'/>");
        @SuppressWarnings("unchecked")
        JComboBox<Object> combo = component(w, 0);
        assertEquals(ctrl.bob, combo.getSelectedItem());
        JLabel cell = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList<>(), ctrl.ada, 0, false, false);
        assertEquals("Ada", cell.getText());
        // A Person with a null name renders as "" rather than "null".
        cell = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList<>(), new Person(null, 1), 0, false, false);
        assertEquals("", cell.getText());

        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(ctrl.ada));
        assertEquals("Ada", ctrl.log.get(ctrl.log.size() - 1));
        // The selected item is written back to person, and comboChanged then logs its name.
        assertEquals(ctrl.ada, ctrl.getPerson());
    }

    @Test
    void arrayShowsColumnsEditsThroughSettersAndDeliversTheSelection() throws Exception {
        SLWindow w = window("<SLArray dataSource='#{people}' elementClass='obvetec.nhpack.widgets.WidgetsTest$Person' "
                + "selectedValues='#{chosen}' onSelectionChanged='#{rowChanged}'/>");
        JTable table = component(w, 0);
        AbstractTableModel model = (AbstractTableModel) table.getModel();
        // Columns are named after bean properties with the first letter capitalised, so name
        // becomes "Name", age "Age" and rank "Rank".
        int name = model.findColumn("Name");
        int age = model.findColumn("Age");
        assertEquals(2, model.getRowCount());
        assertEquals("Bob", model.getValueAt(1, name));
        assertEquals(36, model.getValueAt(0, age));
        assertTrue(model.isCellEditable(0, name));
        // Age has no setter, so its cells are not editable. Rank's short getter is reported as the
        // boxed Short class.
        assertFalse(model.isCellEditable(0, age));
        assertEquals(Short.class, model.getColumnClass(model.findColumn("Rank")));
        assertEquals(3, model.getColumnCount());

        SwingUtilities.invokeAndWait(() -> table.setValueAt("Zoé", 0, name));
        // Editing a cell calls the row object's setter, so the Person in ctrl changes directly.
        assertEquals("Zoé", ctrl.ada.getName());

        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        // Selecting row 1 stores [bob] in chosen before rowChanged logs it.
        assertEquals(List.of(ctrl.bob), ctrl.log.get(0));

        // une liste encore nulle au premier affichage est montrée dès qu'elle existe
        SLWindow late = window("<SLArray dataSource='#{later}' elementClass='obvetec.nhpack.widgets.WidgetsTest$Person'/>");
        ctrl.later = ctrl.people;
        // On the first refresh the data source was null. The second refresh fills the table once
        // later has a value.
        SwingUtilities.invokeAndWait(late::refresh);
        assertEquals(2, ((JTable) component(late, 0)).getRowCount());

        // A model with no elementClass still counts the rows of the content it is given.
        SLTableModel plain = new SLTableModel();
        plain.setContent(ctrl.people);
        assertEquals(2, plain.getRowCount());
    }

    @Test
    void radioButtonsAreCheckedBothWaysAndCallTheirHandlers() throws Exception {
        SLWindow w = window("<SLRadioGroup onCheckChanged='#{groupChanged}'><Children>"
                + "<SLRadioButton text='Petit' checked='#{small}'/><SLRadioButton text='Grand' checked='#{large}'/>"
                + "</Children></SLRadioGroup>");
        SLRadioGroup group = (SLRadioGroup) w.getChild(0);
        JRadioButton small = ((SLWidgetNode) group.getChild(0)).getComponent();
        JRadioButton large = ((SLWidgetNode) group.getChild(1)).getComponent();
        assertFalse(small.isSelected());
        assertTrue(large.isSelected());
        assertEquals("Petit", small.getText());

        SwingUtilities.invokeAndWait(small::doClick);
        // Clicking the small button writes both bound values, small true and large false, before
        // the group's handler logs "true/false".
        assertEquals("true/false", ctrl.log.get(ctrl.log.size() - 1));

        SLWindow single = window("<SLRadioButton text='Option' checked='#{option}' onCheckedChanged='#{optionChanged}'/>");
        SwingUtilities.invokeAndWait(() -> ((JRadioButton) component(single, 0)).doClick());
        assertEquals(true, ctrl.log.get(ctrl.log.size() - 1));
        assertTrue(ctrl.getOption());
        // getChecked returns the text "true" rather than a boolean.
        assertEquals("true", ((SLRadioButton) single.getChild(0)).getChecked());
    }

    @Test
    void eventsCallTheControllerWithTheirArguments() throws Exception {
        SLWindow w = window("onShow='#{event(\"show\")}' onClosing='#{event(\"closing\")}' onClose='#{event(\"close\")}'",
                "<SLButton text='Saluer' onClick='#{greet(\"Bob\")}'/>"
                + "<SLTextField onFocus='#{event(\"focus\")}' onBlur='#{event(\"blur\")}'/>");
        SwingUtilities.invokeAndWait(() -> {
            w.show();
            AbstractButton button = component(w, 0);
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            ((SLButton) w.getChild(0)).click();
            JTextField field = component(w, 1);
            field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            JFrame frame = w.getComponent();
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSED));
        });
        // The two "greet Bob" entries come from the dispatched mouse click and from click(), which
        // each call the handler once. onShow fires on show, focus and blur follow their events,
        // and closing comes before close.
        assertEquals(List.of("show", "greet Bob", "greet Bob", "focus", "blur", "closing", "close"), ctrl.log);
    }

    @Test
    void layoutConstraintsPanelsAndIncludeReachTheWholeWindow() throws Exception {
        SLWindow w = window("width='300' height='200'",
                "<SLTextField text='#{name}'><GridBagLayoutConstraints rowIndex='1' columnIndex='2' "
                + "rowSpan='2' columnSpan='3' fillStrategy='HORIZONTAL'/></SLTextField>"
                + "<SLLabel text='#{name}' visible='false'/>"
                + "<SLHorizontalPanel><Children><SLVerticalPanel><Children>"
                + "<SLButton text='Ok' onClick='#{rename}'/></Children></SLVerticalPanel></Children></SLHorizontalPanel>"
                + "<SLInclude fragment='windows.fragment.xml'/>");
        JFrame frame = w.getComponent();
        assertEquals(300, frame.getWidth());
        assertEquals(200, frame.getHeight());
        // rowIndex becomes gridy and columnIndex becomes gridx, so 1 and 2 become gridy 1 and
        // gridx 2. rowSpan 2 becomes gridheight and columnSpan 3 becomes gridwidth.
        GridBagConstraints c = ((GridBagLayout) frame.getContentPane().getLayout()).getConstraints(component(w, 0));
        assertEquals(2, c.gridx);
        assertEquals(1, c.gridy);
        assertEquals(3, c.gridwidth);
        assertEquals(2, c.gridheight);
        assertEquals(GridBagConstraints.HORIZONTAL, c.fill);
        assertFalse(component(w, 1).isVisible());
        SLContainer outer = (SLContainer) w.getChild(2);
        SLContainer inner = (SLContainer) outer.getChild(0);
        // The horizontal panel lays its children along X_AXIS and the vertical panel along Y_AXIS.
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) ((JPanel) outer.getComponent()).getLayout()).getAxis());
        assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) ((JPanel) inner.getComponent()).getLayout()).getAxis());

        // un bouton deux conteneurs plus bas met à jour et redessine toute la fenêtre
        SwingUtilities.invokeAndWait(() -> ((JTextField) component(w, 0)).setText("Zed"));
        SwingUtilities.invokeAndWait(() -> ((SLNode) inner.getChild(0)).click());
        // Even from inside two panels, the click first wrote the text field to name. rename then
        // logged "Zed", and the refresh reached the label at the top of the window.
        assertEquals("Zed", ctrl.log.get(0));
        assertEquals("Zed!", ((JLabel) component(w, 1)).getText());

        // The include node is the window's fourth child, and the loaded fragment is its first
        // child.
        SLContainer fragment = (SLContainer) ((SLContainer) w.getChild(3)).getChild(0);
        SwingUtilities.invokeAndWait(() -> ((JTextField) component(w, 0)).setText("Léa"));
        SwingUtilities.invokeAndWait(() -> ((SLNode) fragment.getChild(0)).click());
        assertEquals("Léa", ctrl.log.get(1));
        // The fragment's node uses the same ctrl and refreshes the whole window, so the text field
        // outside the fragment shows "Léa!".
        assertEquals("Léa!", ((JTextField) component(w, 0)).getText());
    }

    @Test
    void iconsAreLoadedFromTheClasspath() throws Exception {
        SLWindow w = window("<SLButton icon='icons/star.png'/><SLLabel icon='icons/star.png'/>"
                + "<SLRadioButton icon='icons/star.png'/>");
        for (int i = 0; i < 3; i++) {
            // The label at index 1 exposes getIcon through JLabel, while the button and radio
            // button are AbstractButtons. All three must load the 8-pixel-wide classpath image.
            Icon icon = i == 1 ? ((JLabel) component(w, i)).getIcon() : ((AbstractButton) component(w, i)).getIcon();
            assertNotNull(icon);
            assertEquals(8, icon.getIconWidth());
        }
    }

    @Test
    void unknownEventsAndPropertiesAreRefused() throws Exception {
        SLWindow w = window("<SLLabel text='#{name}'/>");
        SLNode label = (SLNode) w.getChild(0);
        // An event name the label does not support, and an unknown property name, are both refused
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> label.setEventHandler("onDrop", "#{save}"));
        assertThrows(IllegalArgumentException.class, () -> label.getProperty("colour"));
    }

    @Test
    void columnReadsARowAndWritesBackOnlyWhenEditable() {
        // A column can be used without a table. Its #{name} expression reads a row through the
        // getter and writes through the setter. After setEditable("false"), the write is ignored
        // and the name stays "Eve".
        Column column = new Column();
        column.setValue("#{name}");
        Person ada = new Person("Ada", 36);
        assertEquals("Ada", column.getValueFrom(ada));
        column.setValue(ada, "Eve");
        assertEquals("Eve", ada.getName());

        column.setEditable("false");
        column.setValue(ada, "Zoé");
        assertEquals("Eve", ada.getName());
    }
}

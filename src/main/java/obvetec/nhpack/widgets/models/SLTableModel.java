package obvetec.nhpack.widgets.models;

import obvetec.nhpack.utils.ArrayValidator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Columns are derived by reflection from the public getters of the element class. Content must be
 * set before the table is queried, because the no-argument constructor leaves dataSource and
 * accessors null.
 */
public class SLTableModel extends AbstractTableModel {
    
    private Collection<? extends Object> dataSource;
    /**
     * La classe d'éléments conservée au sein de cet object.
     */
    private Class<?> elementClass;
    /**
     * Contient toutes les méthodes publiques d'accès aux valeurs.
     */
    private ArrayList<Method> accessors;
    /**
     * La collection de titre des colonnes.
     */
    private ArrayList<String> columnTitleName;
    
    /**
     * Contient toutes les méthodes publiques d'affection de valeurs 
     * <b>associées</b> à un getter public et ayant le même nom que
     * le setter à appeler.</br>
     * Si pour une colonne, il n'y a pas de setter associée à
     * l'accesseur en lecture associé, la cellule ne sera pas 
     * éditable.</br>
     * L'index correspond à la position du getter au sein de la collection
     * accessors.
     */
    private final TreeMap<Integer, Method> mutators = new TreeMap<>();

    /**
     * Crée un nouveau objet de ce type.</br>
     * 
     */
    public SLTableModel(){
        super();
    }
    
    public SLTableModel(TableModelListener handler, List<? extends Object> baseModel, Class<?> componentClass){
        this();
        // The listener is attached before the first content is set, but that first setContent
        // fires no event.
        this.addTableModelListener(handler);
        this.setContent(baseModel, componentClass);
    }
    
    @Override
    public int getRowCount() {
        return this.dataSource.size();
    }
    
    @Override
    public int getColumnCount() {
        return this.accessors.size();
    }

    @Override
    public boolean isCellEditable(int line, int column) {
        // Keys are accessor positions, so a column is editable only when a setter matching its
        // getter was found.
        return mutators.containsKey(column);
    }
    
    @Override
    public void setValueAt(Object newValue, int line, int column) {
        // Only columns accepted by isCellEditable have a mutator; for any other column this is
        // null.
        Method mutator = mutators.get(column);
        try{
            // Rows are located by the collection's iteration order, and the collection is copied
            // to an array on each call.
            mutator.invoke(dataSource.stream().toArray()[line], newValue);
        }catch(IllegalAccessException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]Cette colonne correspond à un accesseur non public", ex);
        }catch(IllegalArgumentException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]Les arguments passés au moment de l'appel sont illégaux ", ex);
        }catch(InvocationTargetException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]L'objet cible de l'appel de méthode a provoqué une exception", ex);
        }
    }
    
    @Override
    public Object getValueAt(int line, int column) {
        try{
            Method m = this.accessors.get(column);
            return m.invoke(dataSource.stream().toArray()[line]);
        }catch(IllegalAccessException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]Cette colonne correspond à un accesseur non public", ex);
        }catch(IllegalArgumentException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]Les arguments passés au moment de l'appel sont illégaux", ex);
        }catch(InvocationTargetException ex){
            throw new IllegalArgumentException("[SLForm][SLTable]L'objet cible de l'appel de méthode a provoqué une exception", ex);
        }
    }
    
    @Override
    public String getColumnName(int column) {
        return this.columnTitleName.get(column);
    }
    
    @Override
    public Class<?> getColumnClass(int column) {
        // Primitive return types are boxed, so the table sees Integer instead of int.
        Class<?> classFound = this.accessors.get(column).getReturnType();
        if(classFound.isPrimitive())
            return PrimitivesClassMapper.map(classFound);
        return classFound;
    }
    
    /**
     * Parse les méthodes publiques de la classe d'éléments
     * et remplit la collection des accesseurs ainsi
     * que la collection des titres de colonnes.
     */
    private void parse(){
        
        // getMethods also returns inherited public methods, in no guaranteed order, so column
        // order may differ between runs.
        this.buildAccessorsTable(elementClass.getMethods());
        this.buildColumnNameTable();
        
    }
    
    /**
     * Parcourt toutes les méthodes de classe passés
     * en argument et ajoute l'accesseur Java correspondant
     * dans la collection accessors.
     * @param methods les méthodes à parser.
     */
    private void buildAccessorsTable(Method[] methods){
        this.accessors = new ArrayList<>();
        for (Method m : methods)
            insertIfPublicAccessor(m);
    }
    
    private void insertIfPublicAccessor(Method m){
        // Only "get" and "is" methods without parameters that return a value are kept. Methods
        // declared by Object, such as getClass, are excluded.
        if((m.getName().startsWith("get") || m.getName().startsWith("is")) && !m.getDeclaringClass().equals(Object.class)
                && m.getParameterCount() == 0 && m.getReturnType() != void.class){
            this.accessors.add(m);
            tryAddingMutator(m);
        }
    }

    private void tryAddingMutator(Method accessor) {
        try {        
            // The setter must take exactly the getter's return type: getAge() returning int pairs
            // with setAge(int) but not with setAge(Integer).
            Method mutator = elementClass.getMethod(buildSetterName(accessor.getName()), accessor.getReturnType());            
            // This must follow accessors.add, so the key equals the index of the getter just
            // appended.
            mutators.put(accessors.size() - 1, mutator);   
        } catch (NoSuchMethodException ex) {
            // si pas de méthode câblée, rien n'est a faire.
        } catch (SecurityException ex) {
            throw new IllegalArgumentException("[SLForm][SLTable]Exception de sécurité levée", ex);
        }
    }
    
    private String buildSetterName(String getterName){
        StringBuilder builder = new StringBuilder("set");
        // Drops the 3-letter "get" or 2-letter "is" prefix: getName gives setName, and isActive
        // gives setActive.
        for (int i = getterName.startsWith("get") ? 3 : 2; i < getterName.length(); i++)
            builder.append(getterName.charAt(i));
        return builder.toString();
    }
    
    private void buildColumnNameTable(){
        this.columnTitleName = new ArrayList<>(this.accessors.size());
        for (Method m : accessors) {
            buildColumnTitleName(m.getName());
        }
    }
    
    private void buildColumnTitleName(String name){
        StringBuilder builder = new StringBuilder();
        // A space is inserted before each capital, then trimmed: getFirstName gives "First Name",
        // and isActive gives "Active".
        for (int i = name.startsWith("get") ? 3 : 2; i < name.length(); i++) {
            if(Character.isUpperCase(name.charAt(i)))
                builder.append(' ');
            builder.append(name.charAt(i));
        }
        this.columnTitleName.add(builder.toString().trim());
    }
    
    /**
     * Retourne la collection de données traitées par ce
     * SLTableModel.
     * @return la collection de données traitées.
     */
    public Collection<?> getContent(){
        return this.dataSource;
    }
    
    public Object getContentAt(int index){
        // The index follows the collection's iteration order, and each call copies the whole
        // collection.
        return this.dataSource.stream().toArray()[index];
    }

    private void setContent(Collection<?> newContent, Class<?> elementClass) {
        // Validation runs first, so a wrong element leaves the class, columns and data untouched.
        ArrayValidator.assertElementsOfCollectionAreInstanceOf(newContent, elementClass); 
        this.elementClass = elementClass;
        this.parse();
        this.dataSource = newContent;
    }
    
    public void setContent(Collection<?> newContent){
        // Reuses the current element class, so the new content must hold instances of it; with
        // none yet (no-argument constructor), Object is taken, which gives no columns. A
        // structure change is fired because the columns are rebuilt.
        this.setContent(newContent, this.elementClass != null ? this.elementClass : Object.class);
        this.fireTableStructureChanged();
    }
    
}

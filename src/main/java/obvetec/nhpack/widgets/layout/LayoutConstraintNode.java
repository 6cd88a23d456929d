package obvetec.nhpack.widgets.layout;

import obvetec.nhpack.widgets.SLBindable;

/**
 * Cet objet représente une contrainte de mise en forme appliquée à un
 * composant contenu dans un conteneur.
 */
public abstract class LayoutConstraintNode extends SLBindable {

    /**
     * @return la contrainte de mise en forme utilisée par le conteneur.
     */
    public abstract Object getLayoutConstraint();
}

package presenters;

/** The presenter a person-centre row may be handed; the row keeps none. */
public interface LoadingPresenter {
}

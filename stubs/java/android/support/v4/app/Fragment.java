package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which the router library (built against the support
 * library) tests a fragment route's instance against before handing it its arguments. An app on
 * androidx has that test pointed at androidx's Fragment by its build (jetifier); here the class only
 * has to exist: the app's fragments are androidx's, and the router returns them as it made them.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}

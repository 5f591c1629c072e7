/*
 * Stand-in for the loader manager's view model; no loader is started here.
 */
package loader;

import sparse.LoaderInfoMap;

import ui.ViewModelProvider;

public final class LoaderViewModel {
    public static final ViewModelProvider.Factory e = modelClass -> new LoaderViewModel();
    public final LoaderInfoMap d = new LoaderInfoMap();
}

package core;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import injectors.LanguageFragmentComponent;

/**
 * A fragment's component.
 */
public abstract class AppFragmentComponent implements FragmentComponent, GeneratedComponent, LanguageFragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint {
}

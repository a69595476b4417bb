/*
 * Builds the dependency graph as nested components. Builder creates AppCImpl for app scope, which
 * hands out ActivityRetainedCImpl builders; those hand out ActivityCImpl builders, which in turn
 * hand out FragmentCImpl builders, and a ViewModelCImpl is built for each view model through
 * ViewModelCBuilder. Each child keeps references to its parents, so a binding can come from an
 * outer scope. LanguageStore is app-scoped and cached through DoubleCheck. LanguageViewModel is
 * created fresh on each request by an id-keyed switching provider, with new repository and catalog
 * objects each time. The injection methods for the application, LanguageActivity and
 * LanguageFragment are empty.
 */
package applogic.code;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import applogic.code.ui.language.LanguageActivity;
import applogic.code.ui.language.LanguageFragment;
import applogic.code.ui.language.LanguageViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import core.AppActivityComponent;
import core.AppFragmentComponent;
import core.AppRetainedComponent;
import core.AppSingletonComponent;
import core.AppViewModelComponent;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.repository.LanguageRepository;

import app.language.LanguageCatalog;
import app.language.LanguageStore;
import language.LanguageViewModelKey;

import java.util.Map;
import java.util.Set;

/**
 * Only the static builder() entry point is exposed; the component classes are private and reached
 * through their base types.
 */
public abstract class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule module;

    private Builder() {
    }

    /**
     * A null module throws at once through checkNotNull instead of failing later in build.
     */
    public Builder setModule(ApplicationContextModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if setModule was never called.
     */
    public AppSingletonComponent build() {
      Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
      return new AppCImpl(module);
    }
  }

  /**
   * Collects the SavedStateHandle and ViewModelLifecycle for one view model; build() fails unless
   * both were given.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle owner;

    private ViewModelCBuilder(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle owner) {
      this.owner = Preconditions.checkNotNull(owner);
      return this;
    }

    @Override
    public AppViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(owner, ViewModelLifecycle.class);
      // Each build creates a separate ViewModelCImpl, so every view model gets its own component
      // with its own SavedStateHandle.
      return new ViewModelCImpl(appComponent, activityRetainedComponent, savedStateHandle, owner);
    }
  }

  private static final class ViewModelCImpl extends AppViewModelComponent {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    /**
     * Self reference handed to the switching provider so it can call the create methods and read
     * the handle.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private final SavedStateHandle savedStateHandle;

    /**
     * Not wrapped in DoubleCheck, so every get() builds a new LanguageViewModel.
     */
    private Provider languageViewModelProvider;

    private ViewModelCImpl(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle ownerParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.savedStateHandle = savedStateHandleParam;

      initialize(savedStateHandleParam, ownerParam);

    }

    /**
     * Builds a new catalog around a new repository on every call.
     */
    private LanguageCatalog createLanguageCatalog() {
      return new LanguageCatalog(createLanguageRepository());
    }

    private LanguageRepository createLanguageRepository() {
      // A new repository on each call, but its LanguageStore comes from the app component's cached
      // provider, so all repositories share one store.
      return new LanguageRepository((LanguageStore) appComponent.languageStoreProvider.get());
    }

    @Override
    public Map getHiltViewModelMap() {
      // Keyed by the view model's fully qualified class name string; the view model factory looks
      // up the provider by that name.
      return ImmutableMap.of("applogic.code.ui.language.LanguageViewModel", languageViewModelProvider);
    }

    @Override
    public Map getHiltViewModelAssistedMap() {
      // No assisted-injection view models are bound, so this map is empty.
      return ImmutableMap.of();
    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle ownerParam) {
      // Id 0 selects the LanguageViewModel case in SwitchingProvider.get.
      this.languageViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelCImpl, 0);
    }

    /**
     * One provider class serves every binding in this scope; the integer id chosen at construction
     * selects which object get() builds.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppCImpl appComponent;

      private final ActivityRetainedCImpl activityRetainedComponent;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(AppCImpl appComponent,
          ActivityRetainedCImpl activityRetainedComponent, ViewModelCImpl viewModelCImpl,
          int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // applogic.code.ui.language.LanguageViewModel 
          // The view model gets two separate LanguageRepository objects, one directly and one
          // inside the catalog, both backed by the shared LanguageStore.
          return (T) new LanguageViewModel(viewModelCImpl.createLanguageRepository(), viewModelCImpl.savedStateHandle, viewModelCImpl.createLanguageCatalog());

          // Ids other than 0 have no binding and fail with AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires a non-null Activity before build(); the retained component passed in becomes the
   * activity component's parent.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    private Activity activity;

    private ActivityCBuilder(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public AppActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Activity-scope component; it declares no activity-scoped bindings of its own.
   */
  private static final class ActivityCImpl extends AppActivityComponent {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;


    }

    @Override
    public void injectLanguageActivity(LanguageActivity arg0) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new builder whose fragments will have this activity component as their
      // parent.
      return new FragmentCBuilder(appComponent, activityRetainedComponent, activityCImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the bound view model keys with a new ViewModelCBuilder tied to this activity's
      // retained component, so view models created here share that retained parent.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedComponent));
    }

    public Set getViewModelKeys() {
      // LanguageViewModelKey.provide() is the single entry in this set.
      return ImmutableSet.of(LanguageViewModelKey.provide());
    }
  }

  /**
   * Requires a non-null Fragment before build(), and carries the activity component so the
   * fragment can reach its factory.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public AppFragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponent, activityRetainedComponent, activityCImpl, fragment);
    }
  }

  /**
   * Fragment-scope component; apart from the empty injection method, it only forwards the view
   * model factory.
   */
  private static final class FragmentCImpl extends AppFragmentComponent {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedComponent;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(AppCImpl appComponent,
        ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectLanguageFragment(LanguageFragment arg0) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity, so fragments use the same view model keys and builder
      // logic as their activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * App-scope component; it holds the application context module and the shared LanguageStore
   * provider.
   */
  private static final class AppCImpl extends AppSingletonComponent {
    private final ApplicationContextModule module;

    private final AppCImpl appComponent = this;

    private Provider languageStoreProvider;

    private AppCImpl(ApplicationContextModule module) {
      this.module = module;

      initialize(module);
    }

    private void initialize(final ApplicationContextModule module) {
      // DoubleCheck caches the first LanguageStore it builds, so every later get() returns that
      // same instance for the life of the component.
      this.languageStoreProvider = DoubleCheck.provider(new SwitchingProvider<LanguageStore>(appComponent, 0));
    }

    @Override
    public Set getDisableFragmentGetContextFix() {
      // Empty set: no fragment is listed here.
      return ImmutableSet.of();
    }

    @Override
    public void injectAppInitializer(AppInitializer arg0) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder on each call; each retained component built from it points back to this app
      // component.
      return new ActivityRetainedCBuilder(appComponent);
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppCImpl appComponent;

      private final int id;

      SwitchingProvider(AppCImpl appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // app.language.LanguageStore 
          // Built with the application context taken from the module, not an activity context.
          return (T) new LanguageStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.module));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires the SavedStateHandleHolder before build(); missing it throws IllegalStateException.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppCImpl appComponent;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(AppCImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder builderParam) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(builderParam);
      return this;
    }

    @Override
    public AppRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(appComponent, savedStateHandleHolder);
    }
  }

  /**
   * Retained-scope component that sits between the app component and activity components.
   */
  private static final class ActivityRetainedCImpl extends AppRetainedComponent {
    private final AppCImpl appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(AppCImpl appComponent, SavedStateHandleHolder builderParam) {
      this.appComponent = appComponent;

      initialize(builderParam);

    }

    private void initialize(final SavedStateHandleHolder builderParam) {
      // Cached through DoubleCheck, so repeated calls on the same retained component return one
      // lifecycle object.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponent, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The provider field is untyped, so the cached value is cast back to
      // ActivityRetainedLifecycle here.
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppCImpl appComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppCImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle 
          // The lifecycle object comes from Hilt's own lifecycle module factory; ids other than 0
          // fail with AssertionError.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}

/*
 * Base for LanguageActivity that performs Hilt member injection and supplies Hilt's view-model
 * factory. The constructor registers a context-available listener, so inject runs during the
 * activity's onCreate, before the subclass body continues. onCreate then attaches the saved-state
 * holder, and onDestroy clears it. The component manager is created lazily on first use and is
 * shared by injection and generatedComponent.
 */
package applogic.code.ui.language;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.ThemedActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import injectors.LanguageActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;


public abstract class LanguageBaseActivity extends ThemedActivity implements GeneratedComponentManager<Object> {
   private final Object componentLock = new Object();
   private volatile ActivityComponentManager componentManager;
   private SavedStateHandleHolder savedStateHandleHolder;
   private boolean injected = false;

   private void setupInjection() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            LanguageBaseActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      // The saved state holder is attached only when the application itself is a generated
      // component. Otherwise savedStateHandleHolder stays null, and onDestroy skips detaching it.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
         // An invalid holder is given the activity's default creation extras before use.
         if (this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }
   }

   public final ActivityComponentManager getComponentManager() {
      // Double-checked locking: the volatile field makes a fully built manager visible to other
      // threads, and the lock ensures only one manager is created if threads race.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   protected void inject() {
      // The flag turns repeated context-available callbacks into no-ops, so injection happens once
      // per instance.
      if (!this.injected) {
         this.injected = true;
         // The casts assume the generated component implements LanguageActivityComponent and that
         // this object is a LanguageActivity. The package-private constructor keeps subclasses
         // within this package.
         LanguageActivityComponent injector = (LanguageActivityComponent)this.generatedComponent();
         injector.injectLanguageActivity(UnsafeCasts.<LanguageActivity>unsafeCast(this));
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   LanguageBaseActivity() {
      this.setupInjection();
   }

    @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initSavedStateHandleHolder();
   }

    @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.savedStateHandleHolder != null) {
         this.savedStateHandleHolder.clear();
      }

   }
}

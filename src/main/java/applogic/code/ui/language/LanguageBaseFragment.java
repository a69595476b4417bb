/*
 * Base for LanguageFragment that performs Hilt member injection on attach and routes its context
 * and layout inflater through a component context wrapper. Both onAttach overloads build the
 * wrapper and inject. Fragment.onAttach(Context) calls onAttach(Activity) when hosted by an
 * activity, so the injected flag makes the second inject call a no-op. The component manager is
 * created lazily with double-checked locking and backs generatedComponent.
 */
package applogic.code.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import injectors.LanguageFragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class LanguageBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
   private final Object componentLock = new Object();
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   /**
    * Read once from the attach context when the wrapper is created. It decides whether getContext
    * may return the cached wrapper while the fragment is detached.
    */
   private boolean disableGetContextFix;
   private boolean injected = false;

   private void initContext() {
      if (this.componentContext == null) {
         // The wrapper is built only once. Later attaches reuse it, which is why onAttach checks that
         // the activity is unchanged.
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public Context getContext() {
      // While detached, this returns null unless the fix flag is disabled. With the flag disabled,
      // a detached fragment gets the wrapper cached at its first attach.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.initContext();
         return this.componentContext;
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated through this inflater see a context wrapped for the fragment rather than
      // the bare inflater context.
      inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      return inflater;
   }

   public final FragmentComponentManager getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         LanguageFragmentComponent injector = (LanguageFragmentComponent)this.generatedComponent();
         injector.injectLanguageFragment(UnsafeCasts.<LanguageFragment>unsafeCast(this));
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

    @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // A cached wrapper must belong to the same activity as this attach, so a fragment reattached
      // to a different activity fails here.
      Preconditions.checkState(this.componentContext == null
              || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }

    @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   /**
    * The id is passed to Fragment as its content layout resource.
    */
   LanguageBaseFragment(int id) {
      super(id);
   }
}

package applogic.code.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.i_2;
import androidx.lifecycle.l1_2;

import components.FragmentComponentManager;
import di.ComponentChecks;
import di.GeneratedComponent;
import di.UnsafeCasts;
import app.flags.FragmentContextFix;
import injectors.LanguageFragmentComponent;
import viewmodel.ViewModelFactories;

/**
 * Wraps the host context so that injection works through the fragment. Injection runs once, on the
 * first attach.
 */
public abstract class LanguageBaseFragment extends i_2 implements GeneratedComponent {
   private final Object componentLock = new Object();
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private boolean hasInjectedContext;
   private boolean injected = false;

   private void initContext() {
      if (this.componentContext == null) {
         // The wrapper is built only once. Later attaches reuse it, which is why u0 checks that
         // the activity is unchanged.
         this.componentContext = FragmentComponentManager.createContextWrapper(super.A(), this);
         this.hasInjectedContext = FragmentContextFix.isFragmentContextFixDisabled(super.A());
      }

   }

   @Override
   public Context A() {
      // Returns null only when there is no host context and the context fix flag is not disabled.
      // Otherwise it returns the wrapper, creating it if needed.
      if (super.A() == null && this.hasInjectedContext ^ true) {
         return null;
      } else {
         this.initContext();
         return (Context)this.componentContext;
      }
   }

   @Override
   public LayoutInflater H0(Bundle bundle) {
      LayoutInflater inflater = super.H0(bundle);
      // The inflater is cloned over the component context so that inflated views can resolve
      // injected dependencies.
      inflater = inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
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
         LanguageFragment container = (LanguageFragment) UnsafeCasts.unsafeCast((Object)this);
         injector.inject((LanguageFragment)container);
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public l1_2.b_2 m() {
      return ViewModelFactories.createFragmentFactory(this, super.m());
   }

    @Override
   public void u0(Activity activity) {
      super.u0(activity);
      ContextWrapper wrapper = this.componentContext;
      // The state check passes on the first attach, or when the wrapper unwraps to the same
      // activity. Re-attaching to a different activity throws.
      boolean checkState = true;
      if (wrapper == null) {
         checkState = true;
      } else {
         ContextWrapper contextWrapper = this.componentContext;
         if (FragmentComponentManager.unwrapActivity((Context)contextWrapper) == activity) {
            checkState = true;
         } else {
            checkState = false;
         }
      }

      ComponentChecks.checkState(checkState, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }

    @Override
   public void v0(Context context) {
      super.v0(context);
      this.initContext();
      this.inject();
   }

   LanguageBaseFragment(int id) {
      super(id);
   }
}

/*
 * Shows the available languages in a two-column grid and turns LanguageViewModel's list and
 * one-off events into UI actions. Taps on a language, the button and the back key are forwarded to
 * the view model. The view model answers through events that close the activity, open a dialog
 * with a language code, change the button or toolbar text, or relaunch the app from the splash
 * screen.
 */
package applogic.code.ui.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import applogic.code.ui.SplashScreenActivity
import databinding.LanguageBinding
import app.base.ThemedActivity
import app.language.LanguageAdapter
import app.common.exhaustive
import helper.DialogHelper
import app.res.LayoutRes

class LanguageFragment : LanguageBaseFragment(LayoutRes.fragment_language) {

    private val viewModel by viewModels<LanguageViewModel>()

    private fun onButtonClick(view: View) {
        viewModel.reloadLanguageState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LanguageBinding.bind(view)
        // Each tapped item is handed straight to the view model; the fragment keeps no selection
        // of its own.
        val adapter = LanguageAdapter { viewModel.selectLanguage(it) }
        binding.languageList.adapter = adapter
        binding.languageList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.languageList.setHasFixedSize(true)
        binding.button.setOnClickListener(::onButtonClick)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Bound to viewLifecycleOwner, so list updates stop reaching the adapter once the view
            // is destroyed.
            viewModel.languages.observe(viewLifecycleOwner, adapter::submitList)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect {
                when (it) {
                    // CloseEvent closes the hosting activity instead of only this fragment.
                    is LanguageEvent.CloseEvent -> requireActivity().finish()
                    is LanguageEvent.ChangeAppLanguage -> {
                        DialogHelper.instance().show(requireContext(), it.code)
                    }

                    is LanguageEvent.ChangeButtonText -> binding.button.setText(it.text)
                    is LanguageEvent.ChangeToolbarText -> (activity as ThemedActivity).supportActionBar?.setTitle(
                        it.text
                    )

                    is LanguageEvent.RestartEvent -> {
                        val intent = Intent(requireContext(), SplashScreenActivity::class.java)
                        // CLEAR_TASK with NEW_TASK discards the current back stack, so the app
                        // starts over from the splash screen.
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }.exhaustive
            }
        }
        viewModel.requestRefresh()
        // Enabled from the start and tied to the view lifecycle, so back presses go to the view
        // model instead of default navigation while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.refreshLanguageState()
                }
            })
    }
}

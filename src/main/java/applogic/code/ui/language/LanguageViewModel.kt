/*
 * Drives the language picker. It takes the stored language code once as a starting baseline, then
 * combines the store's language flow with a refresh channel. Each combined value sends toolbar,
 * button and language-change events and publishes the loaded language list as LiveData. Selecting
 * a language saves its code to the store. Closing compares the latest code against the baseline
 * and sends either a restart or a close event.
 */
package applogic.code.ui.language

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.language.LanguageCatalog
import app.repository.LanguageRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class LanguageViewModel constructor(
    private val repository: LanguageRepository,
    state: SavedStateHandle,
    private val languagesHelper: LanguageCatalog
) : ViewModel() {

    /**
     * Baseline code taken once at construction; isLanguageChanged compares it with
     * currentLanguage.
     */
    private lateinit var initialLanguage: String
    private lateinit var currentLanguage: String

    /**
     * A Channel with default capacity is rendezvous, so each send suspends until a collector of
     * eventFlow takes the event, and each event goes to one collector only.
     */
    private val events = Channel<LanguageEvent>()
    val eventFlow = events.receiveAsFlow()

    init {
        viewModelScope.launch {
            // first() reads a single value, so later saves do not move the baseline.
            val appLanguage = repository.store.languageFlow.first()
            initialLanguage = appLanguage
        }
    }

    private val refreshRequests = Channel<Boolean>()

    private val refreshFlow = refreshRequests.receiveAsFlow()


    @ExperimentalCoroutinesApi
    private val languageFlow = repository.store.languageFlow
        .combine(refreshFlow) { name, refresh -> name to refresh }
        .transformLatest { (name, refresh) ->
            viewModelScope.launch {
                events.send(LanguageEvent.ChangeAppLanguage(name))
                events.send(
                    LanguageEvent.ChangeToolbarText(
                        LanguageCatalog(repository).languageForCode(name).chooseAppLanguageTranslation
                    )
                )
                events.send(
                    LanguageEvent.ChangeButtonText(
                        LanguageCatalog(repository).languageForCode(name).confirmTranslation
                    )
                )
            }
            currentLanguage = name
            emit(languagesHelper.loadLanguages().toList())
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val languages = languageFlow.asLiveData()

    /**
     * Both lateinit fields must already be assigned when this runs.
     */
    private fun isLanguageChanged() = initialLanguage != currentLanguage

    private fun emitLanguageAction() {
        viewModelScope.launch {
            when {
                isLanguageChanged() -> {
                    // A changed language asks the screen to restart; an unchanged one just closes
                    // it.
                    events.send(LanguageEvent.RestartEvent.INSTANCE)
                }
                else -> {
                    events.send(LanguageEvent.CloseEvent.INSTANCE)
                }
            }
        }
    }

    fun refreshLanguageState() {
        emitLanguageAction()
    }

    /**
     * Same behaviour as refreshLanguageState.
     */
    fun reloadLanguageState() {
        emitLanguageAction()
    }

    fun selectLanguage(language: Language) {
        viewModelScope.launch {
            // Only the code is saved. The new list comes from languageFlow reading the store.
            repository.store.saveAppLanguage(language.languageCode)
        }
    }

    // Requests a forced refresh of the language list
    fun requestRefresh() {
        viewModelScope.launch {
            // Sending true is enough, because the transform ignores the flag's value.
            refreshRequests.send(true)
        }
    }

}

/*
 * Posts the repository's findContactsByNumber(number) result, whatever its type, into the caller's
 * LiveData.
 */
package app.contacts2

import androidx.lifecycle.MutableLiveData

suspend fun fetchContactByNumber(result: MutableLiveData<Any>, viewModel: ContactViewModel, number: String) {
        val repository = viewModel.repository
        result.postValue(repository.findContactsByNumber(number))
}

/*
 * A ViewModel that adds no state or behavior to the base ViewModel.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

public class EmptyViewModel extends ViewModel {
}

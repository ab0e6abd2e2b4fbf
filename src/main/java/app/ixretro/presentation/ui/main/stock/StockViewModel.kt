/*
 * Declares an empty ViewModel for the stock screen, with no state or methods.
 */
package app.ixretro.presentation.ui.main.stock

import androidx.lifecycle.ViewModel

class StockViewModel : ViewModel(){


}

/*
 * An empty ViewModel with no state or methods.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.ViewModel

class BaseWebViewViewModel : ViewModel()

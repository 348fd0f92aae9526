package com.norvovia.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Web 页面的 ViewModel
 */
class BaseWebViewViewModel : ViewModel()

/*
 * Captures AppPlayerTopicInfoBean as a TypeHolder type argument through an empty subclass.
 */
package com.norvovia.utils

import com.norvovia.bean.AppPlayerTopicInfoBean

import jsontype.TypeHolder

class AppPlayerTopicInfoBeanToken : TypeHolder<AppPlayerTopicInfoBean>()

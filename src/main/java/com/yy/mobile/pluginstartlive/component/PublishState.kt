/*
 * Three plain states, Idle, Pending and Publishing, with no fields or methods.
 */
package com.yy.mobile.pluginstartlive.component

enum class PublishState {
    Idle, Pending, Publishing
}

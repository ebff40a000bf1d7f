/*
 * Declares a package-private class with no fields or methods.
 */
package com.belnedor.sdk.ui;

class PlaceholderHolder {
}

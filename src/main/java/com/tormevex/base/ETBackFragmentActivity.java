package com.tormevex.base;

/**
 * Screen with a back button in its title bar (loginBack).
 */
public class ETBackFragmentActivity extends ETActivity {
}

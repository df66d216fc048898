package com.tormevex.base;

/**
 * Screen base used where the title bar handles back itself (loginBack).
 */
public class ETNoBackFragmentActivity extends ETActivity {
}

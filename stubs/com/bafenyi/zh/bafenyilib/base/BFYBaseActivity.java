// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.base.BFYBaseActivity: not the real library.
package com.bafenyi.zh.bafenyilib.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities; the maker's feature views take it as their host.
 */
public class BFYBaseActivity extends AppCompatActivity {
}

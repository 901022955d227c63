/*
 * Single-method contract for giving an AppContext its dependencies; DaggerAppComponent implements
 * it.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.AppContext;

public interface AppInjector {
  void inject(AppContext application);
}

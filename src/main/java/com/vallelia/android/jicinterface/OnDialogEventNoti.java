package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnDialogEventNoti extends Table {

  public final int getEventCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * A nonzero byte means true; an absent field yields false.
   */
  public final boolean isActive() { int o = __offset(6); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  // The names JuiceInterfaceImpl reads the same two slots by: the int is the app registration
  // handle its listener is found by, the bool the dialog event.
  public final int getRegistrationId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final boolean getDialogEvent() { int o = __offset(6); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}

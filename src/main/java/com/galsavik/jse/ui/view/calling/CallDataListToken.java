package com.galsavik.jse.ui.view.calling;

import com.google.gson.reflect.TypeToken;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import java.util.List;

/**
 * Class to hold the datatype of a call list
 */
class CallDataListToken extends TypeToken<List<CallData>> {

    /**
     * Names List<CallData> as a Gson type, since erasure drops generic arguments.
     */
    public CallDataListToken() {
    }
}

package com.melsanex.monograph2;

import com.melsanex.monograph3.MonographType;

public final class MonographTypeMap
{
    // Switch case indexes for each MonographType ordinal
    public static final int[] $SwitchMap$com$melsanex$monograph3$MonographType = new int[MonographType.values().length];
    /**
     * Filled in the static block after the first array. Unlike the first array, type_invalid is
     * never set here and stays 0.
     */
    public static final int[] $SwitchMap$com$melsanex$monograph3$MonographType$;

    /**
     * Any ordinal left unassigned stays 0, which matches no case label in a switch over these
     * maps.
     */
    static
    {
        MonographType typeFull = MonographType.type_full;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeFull.ordinal()] = 1;
        MonographType typeEval = MonographType.type_eval;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeEval.ordinal()] = 2;
        MonographType typeGeneric = MonographType.type_generic;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeGeneric.ordinal()] = 3;
        MonographType typeSummary = MonographType.type_summary;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeSummary.ordinal()] = 4;
        $SwitchMap$com$melsanex$monograph3$MonographType[MonographType.type_invalid.ordinal()] = 5;
        $SwitchMap$com$melsanex$monograph3$MonographType$ = new int[MonographType.values().length];
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeFull.ordinal()] = 1;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeEval.ordinal()] = 2;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeGeneric.ordinal()] = 3;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeSummary.ordinal()] = 4;
    }
}

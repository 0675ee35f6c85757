/*
 * Two lookup tables are indexed by ResultType ordinal and filled once when the class loads. The
 * first maps type_full, type_eval, type_generic, type_summary and type_invalid to 1 through 5. The
 * second maps the same first four to 1 through 4 and leaves type_invalid at 0, as are any other
 * constants.
 */
package com.melsanex.monograph2;

import com.melsanex.monograph3.ResultType;

public final class MonographTypeMap
{
    // Switch case indexes for each ResultType ordinal
    public static final int[] $SwitchMap$com$melsanex$monograph3$MonographType = new int[ResultType.values().length];
    /**
     * Not final-initialized at declaration; the static block allocates it after the first table is
     * filled.
     */
    public static final int[] $SwitchMap$com$melsanex$monograph3$MonographType$;

    static
    {
        ResultType typeFull = ResultType.type_full;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeFull.ordinal()] = 1;
        ResultType typeEval = ResultType.type_eval;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeEval.ordinal()] = 2;
        ResultType typeGeneric = ResultType.type_generic;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeGeneric.ordinal()] = 3;
        ResultType typeSummary = ResultType.type_summary;
        $SwitchMap$com$melsanex$monograph3$MonographType[typeSummary.ordinal()] = 4;
        $SwitchMap$com$melsanex$monograph3$MonographType[ResultType.type_invalid.ordinal()] = 5;
        $SwitchMap$com$melsanex$monograph3$MonographType$ = new int[ResultType.values().length];
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeFull.ordinal()] = 1;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeEval.ordinal()] = 2;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeGeneric.ordinal()] = 3;
        $SwitchMap$com$melsanex$monograph3$MonographType$[typeSummary.ordinal()] = 4;
    }
}

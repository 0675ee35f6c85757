/*
 * Turns an index from 0 to 41 into a calculator code string with one switch. The codes are the
 * keys that MedMathAbstractCalculator.getCalculator looks up, and a code with no registered
 * calculator gets null there.
 */
package com.melsanex.medmath;

public class CalculatorCodes {
  public static String getCalculatorCode(int index) {
    switch (index) {
      // The default is listed first but still matches only indices that have no case. Negative
      // values and anything above 41 therefore return an empty string instead of throwing.
      default:
        return "";
      case 0:
        return "AAO2GRAD";
      case 1:
        return "ABSNC";
      case 2:
        return "ANIONG_SERUM";
      case 3:
        return "ANIONG_URINE";
      case 4:
        return "BEE";
      case 5:
        return "BMI";
      case 6:
        return "BSA";
      case 7:
        return "CRCL_CG";
      case 8:
        return "QTC";
      case 9:
        return "CA_CORRECT";
      case 10:
        return "PH_CORRECT";
      case 11:
        return "NA_CORRECT";
      case 12:
        return "CRCL_ME";
      case 13:
        return "FENA";
      case 14:
        return "HH";
      case 15:
        return "HEP";
      case 16:
        return "IBW";
      case 17:
        return "MAP";
      case 18:
        return "OSM";
      case 19:
        return "STOOL_OG";
      case 20:
        return "RETIC_IDX";
      case 21:
        return "TTKG";
      case 22:
        return "WATER_DEF";
      case 23:
        return "WINTERS";
      case 24:
        return "LR";
      case 25:
        return "POSTTESTLR";
      case 26:
        return "POSTTESTSS";
      case 27:
        return "NNT";
      case 28:
        return "LDL";
      case 29:
        return "KTV";
      case 30:
        return "FICK";
      case 31:
        return "PF";
      case 32:
        return "MELD";
      case 33:
        return "GFR_MDRD";
      case 34:
        return "PELD";
      case 35:
        return "PEDFLUIDS";
      case 36:
        return "PARKLAND";
      case 37:
        // Index 37 yields the key under which MedMathAbstractCalculator's static block registers
        // DosingCalculator, which is also its spec name.
        return "DOSING";
      case 38:
        return "BSA_GG";
      case 39:
        return "PREG";
      case 40:
        return "UNITCONV";
      case 41:
        return "DRIP_RATE";
    } 
  }
}

/*
 * Calculator lookup plus a shared current selection: find methods search by id, file path or
 * title.
 */
package com.melsanex.calculators.calculator.data;

import java.util.List;

public interface CalculatorRepository {
    List<CalculatorInfo> getAll();
    CalculatorInfo findById(String id);
    CalculatorInfo findByFilePath(String filePath);
    CalculatorInfo findByTitle(String title);
    void setCurrent(CalculatorInfo info);
    CalculatorInfo getCurrent();
}

/*
 * Implements the method-less IParamReader and keeps the PParamMapper passed to its constructor.
 */
package com.cytetor.plugins;

import com.cytetor.common.IParamReader;
import com.cytetor.dao.PParamMapper;

public class DefaultParamReader implements IParamReader {
    private PParamMapper pParamMapper;

    public DefaultParamReader(PParamMapper pParamMapper) {
        this.pParamMapper = pParamMapper;
    }
}

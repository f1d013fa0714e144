/*
 * Keeps the dictionary service and the list of searchable components given to its constructor in
 * two fields. It declares no other members, so instances only hold these two references.
 */
package com.cytetor.web;

import com.cytetor.constraint.ISearchable;
import com.cytetor.service.IDicService;

import java.util.List;

public class TranscodeBuilder {
    private IDicService dicService;
    private List<ISearchable> searchables;

    public TranscodeBuilder(IDicService dicService, List<ISearchable> searchables) {
        this.dicService = dicService;
        this.searchables = searchables;
    }
}

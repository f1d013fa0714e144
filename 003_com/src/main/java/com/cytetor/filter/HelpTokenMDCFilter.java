/*
 * Puts the request's token key into the logging MDC under "token" for the length of one request,
 * reading the named header first and the query parameter if the header is blank. Errors while
 * reading are swallowed so they never stop the request, and the finally block clears the entry so
 * a pooled thread does not carry it into the next request.
 */
package com.cytetor.filter;

import com.cytetor.common.util.StringUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.MDC;
import org.springframework.web.filter.OncePerRequestFilter;

public class HelpTokenMDCFilter extends OncePerRequestFilter {
    private String tokenField;

    public HelpTokenMDCFilter(String tokenField) {
        this.tokenField = tokenField;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filter) throws ServletException, IOException {
        try {
            String tokenKey = request.getHeader(tokenField);
            if (StringUtil.isEmpty(tokenKey))
                tokenKey = request.getParameter(tokenField);

            if (StringUtil.isNotEmpty(tokenKey))
                MDC.put("token", tokenKey);
        } catch (Exception e) {
        }
        try {
            filter.doFilter(request, response);
        } finally {
            MDC.remove("token");
        }
    }
}

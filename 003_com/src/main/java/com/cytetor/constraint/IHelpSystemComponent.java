package com.cytetor.constraint;

/**
 * A platform component that reports its name.
 */
public interface IHelpSystemComponent {
    String getName();
}

/*
 * Stand-in for the app-open ad manager library, which no registry here serves: no ad is ever
 * served; a load reports failure.
 */
package admode;

/** When the first app-open ad may show. */
public enum AdMode {
    DEFAULT
}

// Minified name of org.slf4j's Logger.
package Gb

typealias b_2 = org.slf4j.Logger

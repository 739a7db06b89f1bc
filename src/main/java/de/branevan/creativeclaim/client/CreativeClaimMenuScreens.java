/*
 * Declares an empty class with no fields or methods.
 */
package de.branevan.creativeclaim.client;

public class CreativeClaimMenuScreens {
}

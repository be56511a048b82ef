/*
 * Bare holder for one card number, read and written directly.
 */
package app.card;

/**
 * A card as a spinner row shows it: LocationSpinnerAdapter writes its number into card_number.
 */
public class CardModel {
    public String cardNumber;
}

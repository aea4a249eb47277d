package monetization;

/**
 * Stand-in for the instrument purchase screen: the same store, answering every purchase unpaid.
 */
public class BuyScreen extends Monetizationchoice {
}

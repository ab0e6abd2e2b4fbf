/*
 * Plain JUnit tests with no app running. check wraps one ValidationRules object in a ValidatorRule
 * and parses a string. Each result is compared by identity because the results are singleton
 * INSTANCE objects. Every rule's result is typed as InviteCodeValidation.
 */
package app.entrance;

import org.junit.Test;

import app.valtedex.android.validation.input.InputValidation;
import app.valtedex.android.validation.input.ValidationRules;
import app.valtedex.android.validation.input.ValidatorRule;

import static org.junit.Assert.assertSame;

/** The rules the sign-in, register and reset-password fields rest on. */
public class ValidationRulesTest {

    private static InputValidation.InviteCodeValidation check(ValidationRules rule, String text) {
        return new ValidatorRule(rule).parse(text);
    }

    @Test
    public void smsCodeIsExactlySixDigits() {
        assertSame(InputValidation.InviteCodeValidation.ValidResult.INSTANCE, check(ValidationRules.OtpRule.INSTANCE, "123456"));
        // Five digits are too short, and a letter breaks the digits-only rule.
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.OtpRule.INSTANCE, "12345"));
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.OtpRule.INSTANCE, "12345a"));
        // An empty string gives EmptyResult, which is kept apart from InvalidResult.
        assertSame(InputValidation.InviteCodeValidation.EmptyResult.INSTANCE, check(ValidationRules.OtpRule.INSTANCE, ""));
    }

    @Test
    public void passwordNeedsEightToSixteenCharactersWithALetterAndANumber() {
        assertSame(InputValidation.InviteCodeValidation.ValidResult.INSTANCE, check(ValidationRules.PasswordLengthRule.INSTANCE, "abcd1234"));
        // Seven characters fall under the allowed range, and the next case's 17 characters fall
        // over it.
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.PasswordLengthRule.INSTANCE, "abc1234"));
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.PasswordLengthRule.INSTANCE, "abcdefgh123456789"));
        // PasswordAlphabetRule rejects digits only and NumberRule rejects letters only, so a
        // password needs both.
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.PasswordAlphabetRule.INSTANCE, "12345678"));
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.NumberRule.INSTANCE, "abcdefgh"));
    }

    @Test
    public void accountIdIsSixToTwentyLettersOrDigits() {
        assertSame(InputValidation.InviteCodeValidation.ValidResult.INSTANCE, check(ValidationRules.AccountEnglishRule.INSTANCE, "alice01"));
        // The underscore is rejected, and AccountLengthRule turns down the three-character al1.
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.AccountEnglishRule.INSTANCE, "alice_01"));
        assertSame(InputValidation.InviteCodeValidation.InvalidResult.INSTANCE, check(ValidationRules.AccountLengthRule.INSTANCE, "al1"));
    }
}

package hk.edu.drarovia.Model;

/**
 * Type of the account list fields that MainFragment and RadialButtonLayout declare. Neither
 * fills nor reads those fields, so no member is needed here.
 */
public class AccountInfoModel {
}

/*
 * Turns failures from network calls into domain HttpError values. unwrapThrowable sorts a
 * throwable by type. I/O failures become ServerUnreachableError. An HTTP error response has its
 * body read and parsed into ErrorTO, then handed to toHttpError. toHttpError picks an HttpError
 * subclass from the body's lower-cased code and falls back on the HTTP status. Throwables it
 * cannot classify, and HTTP errors without a readable body, come back unchanged.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenlyapi.api.model.ErrorTO;

public abstract class HttpErrorMapper {

    /**
     * Never returns null: the result is either a new HttpError wrapping the input or the input
     * itself, and a null argument throws from the parameter check.
     */
    public static Throwable unwrapThrowable(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        // SocketTimeoutException is itself an IOException, so a timeout and any other I/O failure
        // end in the same ServerUnreachableError.
        if (throwable instanceof SocketTimeoutException) {
            return new HttpError.ServerUnreachableError(throwable);
        }
        if (throwable instanceof IOException) {
            return new HttpError.ServerUnreachableError(throwable);
        }
        // Retrofit's HttpException is unchecked rather than an IOException, so it reaches this
        // branch only after both I/O checks miss.
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            try {
                // response() and its errorBody() can each be null; either case leaves body null
                // and the original exception is returned below.
                Response<?> rawResponse = error.response();
                ResponseBody errorBody = rawResponse != null ? rawResponse.errorBody() : null;
                // string() consumes the body stream, so it can be read only once; an I/O failure
                // here goes to the IOException handler.
                String body = errorBody != null ? errorBody.string() : null;
                if (body != null && body.length() != 0) {
                    // A parse failure that surfaces as an IOException lands in the handler below
                    // and is reported as an unreachable server.
                    ErrorTO responseBody = MapperProvider.get().readValue(body, ErrorTO.class);
                    // A body that parses to null fails this check with a NullPointerException,
                    // which the generic handler catches, so the caller gets the original throwable
                    // back.
                    Intrinsics.checkNotNull(responseBody);
                    return toHttpError(error, responseBody);
                }
                // An empty or missing body has no code to map, so the HttpException itself is the
                // result.
                return error;
            } catch (IOException exception) {
                LogHolder.INSTANCE.getClass();
                LogHolder.logger.log();
                return new HttpError.ServerUnreachableError(exception);
            } catch (Exception exception) {
                LogHolder.INSTANCE.getClass();
                LogHolder.logger.log();
            }
        }
        return throwable;
    }

    /**
     * Maps the server's error code to a specific HttpError. Every case that reads the message
     * requires it to be non-null, because the not-null checks throw NullPointerException
     * otherwise. Codes are compared lower-cased, and that lower-cased form is what the error
     * keeps.
     */
    public static HttpError toHttpError(HttpException error, ErrorTO responseBody) {
        String code = responseBody.getCode();
        String codeLowercase;
        if (code != null) {
            // Locale.ROOT keeps lower-casing independent of the device locale, so
            // INVALID_AUTH_TOKEN becomes invalid_auth_token and matches its case even under a
            // Turkish locale.
            codeLowercase = code.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(codeLowercase, "toLowerCase(...)");
        } else {
            codeLowercase = null;
        }

        // A null code skips the table and goes straight to the status-based fallback.
        if (codeLowercase != null) {
            switch (codeLowercase) {
                case "internal_server_error" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.InternalServerError(error, message, codeLowercase);
                }
                case "too_many_requests" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    ErrorTO.Details details = responseBody.getDetails();
                    // Without details the retry delay is 0.
                    return new HttpError.TooManyRequestsError(error, message, codeLowercase, details != null ? details.getRetrySeconds() : 0);
                }
                case "not_found" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.NotFoundError(error, message, codeLowercase);
                }
                case "invalid_auth_token" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.InvalidAuthTokenError(error, message, codeLowercase);
                }
                case "invalid_context_token" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.InvalidContextTokenError(error, message, codeLowercase);
                }
                // The numeric code -32001 is matched as a string and gives the same
                // ValidationFailedError as invalid_login_credentials.
                case "invalid_login_credentials", "-32001" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.ValidationFailedError(error, message, codeLowercase);
                }
                case "invalid_parameter" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.InvalidParameterError(error, message, codeLowercase);
                }
                case "no_valid_client" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.NoValidClientError(error, message, codeLowercase);
                }
                case "access_denied_for_user" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.AccessDeniedForUserError(error, message, codeLowercase);
                }
                case "access_denied_for_client" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.AccessDeniedForClientError(error, message, codeLowercase);
                }
                case "access_denied" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.AccessDeniedError(error, message, codeLowercase);
                }
                // These four numeric codes all give PurchaseValidationFailedError, which keeps the
                // specific code.
                case "-32011", "-32012", "-32013", "-32014" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.PurchaseValidationFailedError(error, message, codeLowercase);
                }
                case "token_limit_reached" -> {
                    // This case reads neither the message nor the code, so it puts no not-null
                    // requirement on the message.
                    return new HttpError.MaxUserTokensReached(error);
                }
                case "invalid_voucher_code", "already_redeemed_on_this_unit",
                     "redeem_period_not_started", "redeem_period_ended", "redemption_limit_reached" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");

                    // The inner switch turns each of the five voucher codes into its Reason; this
                    // error keeps the Reason, not the code string.
                    HttpError.VoucherRedeemError.Reason reason = switch (codeLowercase) {
                        case "invalid_voucher_code" -> HttpError.VoucherRedeemError.Reason.INVALID_CODE;
                        case "already_redeemed_on_this_unit" -> HttpError.VoucherRedeemError.Reason.ALREADY_REDEEMED_ON_THIS_UNIT;
                        case "redeem_period_not_started" -> HttpError.VoucherRedeemError.Reason.REDEEM_PERIOD_NOT_STARTED;
                        case "redeem_period_ended" -> HttpError.VoucherRedeemError.Reason.REDEEM_PERIOD_ENDED;
                        case "redemption_limit_reached" -> HttpError.VoucherRedeemError.Reason.REDEMPTION_LIMIT_REACHED;
                        default -> HttpError.VoucherRedeemError.Reason.UNKNOWN;
                    };
                    return new HttpError.VoucherRedeemError(error, message, reason);
                }
                case "app_version_deprecated" -> {
                    String message = responseBody.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
                    return new HttpError.AppVersionDeprecatedError(error, message, codeLowercase);
                }
            }
        }

        // Reached for a null code or one the table does not list. Status 429 still yields
        // TooManyRequestsError with a retry delay of 0. For example, code rate_limited with status
        // 429 keeps rate_limited, and a missing code becomes too_many_requests.
        if (error.code() == 429) {
            String message = responseBody.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
            return new HttpError.TooManyRequestsError(
                    error,
                    message,
                    codeLowercase == null ? "too_many_requests" : codeLowercase,
                    0);
        } else {
            // Any other status gives the generic PrenlyHttpError, with the code unknown when the
            // body had none.
            String message = responseBody.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
            return new HttpError.PrenlyHttpError(error, message, codeLowercase == null ? "unknown" : codeLowercase);
        }
    }
}

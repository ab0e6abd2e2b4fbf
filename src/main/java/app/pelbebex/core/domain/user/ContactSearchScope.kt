package app.pelbebex.core.domain.user

/** Looking a user up to add as a contact (POST /v1/contacts/search); its error interceptor reads this. */
interface ContactSearchScope

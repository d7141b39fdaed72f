package calllog2

class SeedCallLogAction(
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val dao = holder.repository.dao
        val database = dao.database
        database.b()
        val statement = dao.seedStatement.a()
        // Values 1 and 3 go to positions 1 and 2 before h() runs.
        statement.r(1, 1)
        statement.r(2, 3)
        // runs the seed statement inside a database transaction
        database.c()
        try {
            statement.h()
            database.j()
        } finally {
            database.g()
            // The statement is handed back even when h() throws.
            dao.seedStatement.c(statement)
        }
    }
}
